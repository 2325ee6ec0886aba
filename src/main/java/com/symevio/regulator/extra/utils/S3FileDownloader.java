/*
 * Fetches objects from an S3 bucket through the AWS transfer library. Documents and opened files
 * go into app storage, and images shown in ImageViews go into the cache dir. The Cognito
 * credentials provider, identity client, S3 client and TransferUtility are static and built lazily
 * in a chain: getTransferUtility calls getS3Client, which calls getCredProvider on first use, and
 * the endpoints are reset from Settings on each pass. Instance downloads report through the
 * progress and completion handlers set on the object. Image loads use a static listener that falls
 * back to a pre-signed URL loaded with Glide.
 */
package com.symevio.regulator.extra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.HttpMethod;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.ThisApplication;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Document;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.Date;

public class S3FileDownloader {
    /**
     * Shared by every instance and static call, so a download started from one object can be
     * cancelled from any other.
     */
    private static TransferUtility transferUtility;
    private static AmazonS3Client s3Client;
    private static CognitoCachingCredentialsProvider credProvider;
    private static AmazonCognitoIdentityClient identityClient;
    /**
     * Set per instance, and must be set before a document or file download completes, since it is
     * called on completion.
     */
    private CompletionHandler completionHandler;
    private ProgressHandler progressHandler;

    public void setCompletionHandler(CompletionHandler completionHandler) {
        this.completionHandler = completionHandler;
    }

    public void setProgressHandler(ProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
    }

    public interface CompletionHandler {
        void handle(File downloadedFile);
    }

    /**
     * Receives the whole-number percentage of bytes received so far.
     */
    public interface ProgressHandler {
        void handle(int percentage);
    }

    private static CognitoCachingCredentialsProvider getCredProvider(Context context) {
        // Built once per process from the first caller's application context, so later contexts
        // are ignored and no activity is held by the static field.
        if(credProvider == null) {
            // The identity client answers at Settings.getAwsEndpoint().
            identityClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
            credProvider = new CognitoCachingCredentialsProvider(
                    context.getApplicationContext(), // get the context for the application
                    null,
                    Settings.getAWSS3Id(context), // Identity Pool ID
                    null, null, identityClient, null
            );
        }
        return credProvider;
    }

    private static AmazonS3Client getS3Client(Context context) {
        if(s3Client == null) {
            // The region is fixed to US_EAST_1 for request signing. Path-style access puts the
            // bucket in the URL path instead of the host name, so the host stays equal to the
            // endpoint set below.
            s3Client = new AmazonS3Client(getCredProvider(context), Region.getRegion(Regions.US_EAST_1));
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        // The endpoints are read at each call, so that the clients follow the setting.
        identityClient.setEndpoint(Settings.getAwsEndpoint() + "cognito");
        // identityClient is already set here because the first s3Client build runs
        // getCredProvider. The endpoint is the setting followed directly by s3, with no separator
        // added.
        s3Client.setEndpoint(Settings.getAwsEndpoint() + "s3");
        return s3Client;
    }

    public static TransferUtility getTransferUtility(Context context) {
        // Called on every request, not just the first, so endpoint changes in Settings reach the
        // existing clients.
        AmazonS3Client s3Client = getS3Client(context);
        if(transferUtility == null) {

            // The network loss handler is initialised before the utility is built, as the AWS
            // transfer library expects, so transfers can pause and resume with connectivity.
            TransferNetworkLossHandler.getInstance(context);

            transferUtility =
                    TransferUtility.builder()
                            .s3Client(s3Client)
                            .defaultBucket(Settings.getS3server())
                            .context(context)
                            .build();
        }
        return transferUtility;
    }

    public void downloadDocument(Document document, Context context) {
        File appFilesDir = context.getExternalFilesDir(null);
        File downloadDir = new File(appFilesDir, "Regulator downloads");
        boolean dirExists = downloadDir.exists();
        // mkdir creates only the last directory level; if it fails, the method returns with no
        // download and no handler call.
        if(!dirExists)
            dirExists = downloadDir.mkdir();
        if(dirExists) {
            // The hash prefix keeps documents with the same name apart: hash ab12 and name
            // report.pdf give ab12_o_report.pdf.
            final File fileToDownloadTo = new File(downloadDir, document.hash + "_o_" + document.name);
            TransferUtility transferUtility = getTransferUtility(context);
            transferUtility
                .download(document.oKey(), fileToDownloadTo)
                .setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // Only COMPLETED reaches the completion handler; errors are only logged in
                        // onError, so callers get no completion call when a transfer fails.
                        if(state == TransferState.COMPLETED) {
                            completionHandler.handle(fileToDownloadTo);
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        if(progressHandler != null) {
                            // The division is done in double so it is not truncated to zero: 512
                            // of 2048 bytes gives 0.25 * 100 = 25.
                            int percentage = (int) ((double)bytesCurrent / bytesTotal * 100);
                            progressHandler.handle(percentage);
                        }
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        Log.d("DOWNLOAD ERROR: ", ex.toString());
                    }
                });
        }
    }

    public void downloadFileToOpen(File fileToOpen, Context context) {
        File cacheDir = context.getCacheDir();
        // Only the last path element names the cache file, so two keys ending in the same name map
        // to the same local file.
        final File fileToDownloadTo = new File(cacheDir, fileToOpen.getName());

        TransferUtility transferUtility = getTransferUtility(context);

        String keyName = fileToOpen.getPath().replace("https:/s3.amazonaws.com/" + Settings.getS3server() + "/", "");

        transferUtility
                .download(keyName, fileToDownloadTo)
                .setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if(state == TransferState.COMPLETED) {
                            // Makes the cached file readable by all, not just the owner, and the
                            // handler runs only if that succeeds.
                            if(fileToDownloadTo.setReadable(true, false))
                                completionHandler.handle(fileToDownloadTo);
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        if(progressHandler != null) {
                            int percentage = (int) ((double)bytesCurrent / bytesTotal * 100);
                            progressHandler.handle(percentage);
                        }
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        Log.d("DOWNLOAD ERROR: ", ex.toString());
                    }
                });
    }

    public void cancelDownload() {
        // Cancels every download on the shared utility, including those started by other instances
        // or by setImage; getTransferUtility must have run earlier.
        transferUtility.cancelAllWithType(TransferType.DOWNLOAD);
    }

    public static String generatePresignedUrl(String keyName) {
        try {
            System.out.println("Generating pre-signed URL.");
            // The expiry is now plus 7,200,000 ms, which is two hours.
            Date expiration = new Date();
            long msec = expiration.getTime();
            msec += 1000 * 60 * 120; // 120 mins.
            expiration.setTime(msec);

            GeneratePresignedUrlRequest generatePresignedUrlRequest =
                    new GeneratePresignedUrlRequest(Settings.getS3server(), keyName);
            generatePresignedUrlRequest.setMethod(HttpMethod.GET);
            generatePresignedUrlRequest.setExpiration(expiration);

            // Uses the application context, so this static method needs no caller context; the
            // signed URL is built on the endpoint currently set.
            AmazonS3Client s3Client = getS3Client(ThisApplication.getContext());
            URL url = s3Client.generatePresignedUrl(generatePresignedUrlRequest);

            System.out.println("Pre-Signed URL = " + url.toString());
            return url.toString();
        } catch (AmazonServiceException exception) {
            System.out.println("Caught an AmazonServiceException, which means your request made it to Amazon S3, but was rejected with an error response for some reason.");
            System.out.println("Error Message: " + exception.getMessage());
            System.out.println("HTTP  Code: " + exception.getStatusCode());
            System.out.println("AWS Error Code:" + exception.getErrorCode());
            System.out.println("Error Type:    " + exception.getErrorType());
            System.out.println("Request ID:    " + exception.getRequestId());
        } catch (AmazonClientException ace) {
            System.out.println("Caught an AmazonClientException, which means the client encountered an " +
                    "internal error while trying to communicate with S3, such as not being able to access the network.");
            System.out.println("Error Message: " + ace.getMessage());
        }

        // Reached only after an AWS exception has been printed; callers then get an empty string
        // instead of a URL.
        return "";
    }

    public static void setImage(final String key, final Context context, final LoadingWheel spinner, final ImageView imgView) {
        setImage(key, context, spinner, imgView, false);
    }
    public static void setImage(final String key, final Context context, final LoadingWheel spinner, final ImageView imgView, final boolean circular) {
        // A null or empty key skips any lookup and shows the placeholder image with the spinner
        // hidden.
        if(key == null || key.equals("")) {
            spinner.setVisibility(View.INVISIBLE);
            imgView.setVisibility(View.VISIBLE);
            imgView.setImageResource(R.drawable.no_image);
            return;
        }

        File dir = context.getCacheDir();
        // The key is used as a relative path under the cache dir. A file that is already there and
        // decodes is reused as is, with no freshness check.
        final File file = new File(dir + "/" + key);

        // decodeFile returns null for an unreadable or partial file, which is then downloaded again.
        Bitmap myBitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if(myBitmap != null) {
            spinner.setVisibility(View.INVISIBLE);
            imgView.setVisibility(View.VISIBLE);

            // With circular set, the image is cropped to a disc; otherwise the decoded bitmap is
            // shown as is.
            imgView.setImageBitmap(circular ? getCircularBitmapFrom(myBitmap) : myBitmap);

        } else {
            imgView.setVisibility(View.INVISIBLE);
            spinner.setVisibility(View.VISIBLE);

            TransferUtility transferUtility = S3FileDownloader.getTransferUtility(context);
            // The download writes straight to the cache path checked above, so once it completes
            // the next call for the same key finds the file.
            TransferObserver observ = transferUtility.download(key, file);
            // The listener keeps the views so it can swap the spinner for the image when the
            // transfer ends.
            observ.setTransferListener(new DownloadListener(context, key, file, imgView, spinner, circular));
        }
    }

    /**
     * Draws the source through a clamped shader onto a transparent bitmap of the same size, so
     * only a centred disc as wide as the smaller side stays visible. For 400 x 300 the diameter is
     * 300 and the circle has radius 150, centred at 200, 150.
     */
    private static Bitmap getCircularBitmapFrom(Bitmap bitmap) {
        // Null or recycled input gives null, which clears the ImageView when passed to
        // setImageBitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int diameter = (width > height)? height : width;

        Bitmap circularBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader (bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        Canvas c = new Canvas(circularBitmap);
        c.drawCircle(bitmap.getWidth()/2, bitmap.getHeight()/2, diameter/2f, paint);

        return circularBitmap;
    }

    /**
     * Carries the views, key and target file from setImage to the transfer callbacks.
     */
    private static class DownloadListener implements TransferListener, Serializable {

        private final Context context;
        private final String key;
        private final File file;
        private final ImageView imgView;
        private final LoadingWheel spinner;
        private final boolean circular;

        private DownloadListener(Context context, String key, File file, ImageView imgView, LoadingWheel spinner, boolean circular) {
            this.context = context;
            this.key = key;
            this.file = file;
            this.imgView = imgView;
            this.spinner = spinner;
            this.circular = circular;
        }

        // On a failed transfer, falls back to loading the image through a pre-signed URL.
        @Override
        public void onError(int id, Exception e) {
            SentryLogcatAdapter.e("AWS_TRANSFER_DOWNLOADS", "onError #1: " + id, e);
            // The pre-signed URL is made from the same key; an empty string comes back if signing
            // fails.
            final String url = generatePresignedUrl(key);
            // Glide is called on the main thread after a 3000 ms delay, and the call is skipped if
            // the listener was given a null context.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (context != null) {
                    GlideLoader.setImage(context, spinner, url, imgView);
                }
            }, 3000);

        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            Log.d("AWS_TRANSFER_DOWNLOADS", String.format("onProgressChanged: %d, total: %d, current: %d", id, total, current));
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            Log.d("AWS_TRANSFER_DOWNLOADS", "onStateChanged: " + id + ", " + state);
            if (state == TransferState.COMPLETED) {

                spinner.setVisibility(View.INVISIBLE);
                imgView.setVisibility(View.VISIBLE);

                // Decodes the file the transfer just wrote; a failed decode gives null and leaves
                // the view empty.
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                imgView.setImageBitmap(circular ? getCircularBitmapFrom(myBitmap) : myBitmap);
            }
        }
    }
}
