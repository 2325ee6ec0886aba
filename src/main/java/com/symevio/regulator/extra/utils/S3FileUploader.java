/*
 * Uploads a list of documents to S3 through clients that all instances share and that are created
 * lazily, with endpoints taken from Settings. uploadFiles first counts the transfer end states it
 * expects, then starts each transfer. uploadFile writes a JSON sidecar for files with an image,
 * video or pdf extension and sends both to the upload bucket; other files go to the default bucket
 * under a path. Each listener counts fileCount down on COMPLETED or FAILED and calls the
 * completion handler when it reaches zero. Progress listeners store bytes in each Document so
 * uploadProgressChanged can report one combined percentage. destinationPath and both handlers must
 * be set before uploadFiles is called.
 */
package com.symevio.regulator.extra.utils;

import android.content.Context;
import android.util.JsonWriter;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.objects.Document;

import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Uploads each document without the aws flag through TransferUtility, reports combined byte
 * progress, and calls the completion handler once every expected transfer reaches COMPLETED or
 * FAILED.
 */
public class S3FileUploader {
    /**
     * Static, so one S3 client serves every uploader; it is built once, but its endpoint is reset
     * on each getS3Client call.
     */
    private static AmazonS3Client s3Client;
    /**
     * Prefix for every object key and sidecar name; uploadFile dereferences it, so it must be
     * assigned before uploadFiles runs.
     */
    public String destinationPath;
    private CompletionHandler completionHandler;
    private ProgressHandler progressHandler;
    private final Context s3context;
    /**
     * Written by uploadFiles and by every transfer listener; the completion handler fires on the
     * step that brings it to zero.
     */
    private int fileCount;
    /**
     * Kept so that each progress callback can sum again over the same list, skipping aws documents
     * as uploadFiles does.
     */
    private List<Document> filesToUpload;
    private static CognitoCachingCredentialsProvider credProvider;
    private static AmazonCognitoIdentityClient identityClient;
    private static TransferUtility transferUtility;

    /**
     * Creating identityClient here is what lets getS3Client set its endpoint without a null check,
     * because the S3 client is always built through this method first.
     */
    private static CognitoCachingCredentialsProvider getCredProvider(Context s3context) {
        if (S3FileUploader.credProvider == null) {
            // Built on the application context; the id from Settings is read only on this first
            // call. Its identity client answers at Settings.getAwsEndpoint().
            S3FileUploader.identityClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
            S3FileUploader.credProvider = new CognitoCachingCredentialsProvider(
                    s3context.getApplicationContext(), null, Settings.getAWSS3Id(s3context), null, null, S3FileUploader.identityClient, null);
            return S3FileUploader.credProvider;
        } else {
            return S3FileUploader.credProvider;
        }
    }

    /**
     * Path-style access puts the bucket name in the URL path instead of the host name.
     */
    private static AmazonS3Client getS3Client(Context s3context) {
        if (S3FileUploader.s3Client == null) {
            S3FileUploader.s3Client = new AmazonS3Client(S3FileUploader.getCredProvider(s3context), Region.getRegion(Regions.US_EAST_1));
            S3FileUploader.s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        // The endpoints are read at each call, so that the clients follow the setting.
        S3FileUploader.identityClient.setEndpoint(Settings.getAwsEndpoint() + "cognito");
        S3FileUploader.s3Client.setEndpoint(Settings.getAwsEndpoint() + "s3");
        return S3FileUploader.s3Client;
    }

    /**
     * getS3Client is called even when the utility already exists, so every call refreshes both
     * endpoints; the default bucket is read from Settings only when the utility is first built.
     */
    private static TransferUtility getTransferUtility(Context s3context) {
        AmazonS3Client s3Client = S3FileUploader.getS3Client(s3context);
        if (S3FileUploader.transferUtility == null) {
            S3FileUploader.transferUtility = TransferUtility.builder().s3Client(s3Client).defaultBucket(Settings.getS3server()).context(s3context).build();
            return S3FileUploader.transferUtility;
        } else {
            return S3FileUploader.transferUtility;
        }
    }

    public S3FileUploader(Context context) {
        s3context = context;
    }

    public void setCompletionHandler(CompletionHandler completionHandler) {
        this.completionHandler = completionHandler;
    }

    public void setProgressHandler(ProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
    }
    
    /**
     * fileCount is the number of COMPLETED or FAILED callbacks still expected. Files sent with a
     * payload sidecar count two and other files one; documents with aws set are skipped and add
     * nothing.
     */
    public void uploadFiles(List<Document> documents) {
        // Stored before any transfer starts so that progress callbacks can read the list.
        filesToUpload = documents;
        fileCount = 0;
        // Every document is counted before any upload starts, so an early callback cannot bring
        // fileCount to zero while later files are still uncounted. Example: one jpg, one txt and
        // one aws document give 2 + 1 = 3.
        for (int i = 0; i < documents.size(); i++) {
            if (!documents.get(i).aws) {
                if (uploadWithPayload(new File(documents.get(i).path)))
                    fileCount += 2;
                else
                    fileCount ++;
            }
        }
        // An empty list, or one where every document has aws set, completes at once, and the loop
        // below then starts nothing.
        if (fileCount == 0)
            completionHandler.handle();

        for (int i = 0; i < documents.size(); i++)
            if (!documents.get(i).aws) {
                uploadFile(documents.get(i));
            }
    }

    private boolean uploadWithPayload(File file) {
        // The name is lowercased first, so "Photo.JPG" is matched in the same way as "photo.jpg".
        String extension = Validator.extension(file.getName().toLowerCase());
        return Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "pdf", "mp4", "avi", "mov", "wmv", "mkv").contains(extension);
    }

    private void uploadFile(Document document) {
        // Fetched on each upload, which also refreshes the client endpoints.
        TransferUtility transferUtility = S3FileUploader.getTransferUtility(s3context);
        File fileToSave = new File(document.path);
        if (uploadWithPayload(fileToSave)) {
            JsonWriter writer = null;
            try {
                // Example: destinationPath "a/b", hash "h1", name "x.jpg" give
                // "a_b_h1_x.jpg.payload_info". This is the main file's key plus a suffix.
                String fileName = destinationPath.replace("/", "_") + "_" + document.hash + "_" + document.name + ".payload_info";
                // The sidecar is written under the app's private files directory.
                File localFile = new File(s3context.getFilesDir(), fileName);
                writer = new JsonWriter(new SentryFileWriter(localFile));
                writer.beginObject();
                writer.name("destbucket");
                writer.value(Settings.getS3server());
                writer.name("destpath");
                // destpath and destname hold the same path that other files use as their key in
                // the default bucket.
                writer.value(destinationPath + "/" + document.hash);
                writer.name("destname");
                writer.value(document.name);
                writer.name("needsresizing");
                writer.value("yes");
                writer.name("upload_original");
                writer.value("1");
                writer.endObject();
                // On disk before the transfer measures the file (it is closed only in finally).
                writer.flush();

                // The sidecar has its own listener that only counts down, so its bytes never enter
                // the reported progress.
                transferUtility
                        .upload(Settings.getS3uploadServer(),
                                fileName,
                                localFile)
                        .setTransferListener(new TransferListener() {
                            @Override
                            public void onStateChanged(int id, TransferState state) {
                                Log.d("NEW STATE FOR UPLOAD", state.toString());
                                if (state == TransferState.COMPLETED || state == TransferState.FAILED) {
                                    fileCount --;
                                    if (fileCount == 0) {
                                        completionHandler.handle();
                                    }
                                }
                            }

                            @Override
                            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            }

                            @Override
                            public void onError(int id, Exception ex) {
                                Log.d("S3FileUploader", ex.toString());
                            }
                        });
            } catch (IOException e) {
                Log.d("JSON WRITER ERROR", e.getLocalizedMessage());
                // No sidecar transfer will report, so its count is dropped; the main file is still
                // uploaded below and counts down as usual.
                fileCount --;
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        Log.d("JSON WRITER ERROR", e.getLocalizedMessage());
                    }
                }
            }
            // The main file goes to the upload bucket under the sidecar's name without
            // ".payload_info", e.g. "a_b_h1_x.jpg".
            transferUtility
                    .upload(Settings.getS3uploadServer(),
                            destinationPath.replace("/", "_") + "_" + document.hash + "_" + document.name,
                            fileToSave)
                    .setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            if (state == TransferState.COMPLETED || state == TransferState.FAILED) {
                                fileCount --;
                                if (fileCount == 0){
                                    completionHandler.handle();
                                }
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            // bytesCurrent is this file's running total, so it is stored rather
                            // than added.
                            document.uploadedBytes = bytesCurrent;
                            uploadProgressChanged();
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            // An error is only logged; the FAILED state that comes with it
                            // counts the file down.
                            Log.d("S3FileUploader", ex.toString());
                        }
                    });
        } else {
            // Files outside the media list go to the default bucket under
            // destinationPath/hash/name, e.g. "a/b/h1/notes.txt", with no sidecar.
            transferUtility
                    .upload(Settings.getS3server(),
                            destinationPath + "/" + document.hash + "/" + document.name,
                            fileToSave)
                    .setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            if (state == TransferState.COMPLETED || state == TransferState.FAILED) {
                                fileCount --;
                                if (fileCount == 0)
                                    completionHandler.handle();
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            document.uploadedBytes = bytesCurrent;
                            uploadProgressChanged();
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            Log.d("S3FileUploader", ex.toString());
                        }
                    });
        }
    }

    /**
     * File sizes are read from disk on every callback. Example: files of 100 and 300 bytes with 50
     * and 150 sent give 200 / 400 * 100 = 50.0.
     */
    private void uploadProgressChanged() {
        long bytesTotal = 0;
        long bytesCurrent = 0;

        for (int i = 0; i < filesToUpload.size(); i++)
            if (!filesToUpload.get(i).aws) {
                bytesTotal += new File(filesToUpload.get(i).path).length();
                bytesCurrent += filesToUpload.get(i).uploadedBytes;
            }
        float totalProgress = ((float) bytesCurrent / bytesTotal) * 100;
        progressHandler.handle(totalProgress);
    }

    public interface CompletionHandler {
        void handle();
    }

    public interface ProgressHandler {
        void handle(float totalProgress);
    }
}
