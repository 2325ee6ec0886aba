/*
 * Sends files through the S3 upload and download helpers against the test server. The first test
 * writes a small PDF and uploads it with S3FileUploader under the user's brand and country plus
 * checkin_comment_files/7. It then downloads the file with S3FileDownloader using only the folder,
 * hash and name, and compares the bytes. The second test stops the server and waits for the
 * completion handler to run anyway for two files that cannot be sent. Both tests set the S3 id
 * from the login result before building the uploader.
 */
package com.symevio.regulator.extra.utils;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.objects.Document;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class S3FilesTest extends AppTest {

    /** A pdf that a comment screen uploads is what a viewer then saves to the downloads. */
    @Test
    public void uploadedAttachmentDownloadsWithItsBytes() throws Exception {
        login();
        Context context = RuntimeEnvironment.getApplication();
        // The S3 id comes from the login answer and is set before the uploader is created.
        Settings.setAWSS3Id(context, Settings.loginResult.awsS3Id);
        File file = new File(context.getFilesDir(), "report.pdf");
        Files.write(file.toPath(), "%PDF-1.4 made up".getBytes(StandardCharsets.UTF_8));
        String folder = "checkin_comment_files/7";

        Document sent = new Document();
        sent.path = file.getPath();
        sent.hash = "h1";
        sent.name = "report.pdf";
        sent.aws = false;
        S3FileUploader uploader = new S3FileUploader(context);
        // The upload key puts the selected brand and country ahead of the folder. The download
        // below passes only the folder, so the bytes only match if the downloader adds the same
        // prefix.
        uploader.destinationPath = Settings.getUser().selectedBrand + "/" + Settings.getUser().selectedCountry + "/" + folder;
        // One-element arrays let the lambdas set a flag, since locals captured by a lambda must be
        // effectively final.
        boolean[] uploaded = new boolean[1];
        uploader.setProgressHandler(progress -> { });
        uploader.setCompletionHandler(() -> uploaded[0] = true);
        uploader.uploadFiles(List.of(sent));
        // The SDK's first transfer starts its clients and credentials: it may take longer.
        waitFor(() -> uploaded[0], 30_000);

        Document opened = new Document();
        // The download is addressed by folder, hash and name, so path here holds the folder, not a
        // local file.
        opened.path = folder;
        opened.hash = "h1";
        opened.name = "report.pdf";
        File[] saved = new File[1];
        S3FileDownloader downloader = new S3FileDownloader();
        // The handler receives the saved local file, kept in saved for the wait and the byte
        // comparison.
        downloader.setCompletionHandler(downloaded -> saved[0] = downloaded);
        downloader.downloadDocument(opened, context);
        waitFor(() -> saved[0] != null);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(saved[0].toPath()));
    }

    /** Files that cannot be sent, a plain one and one with its payload sidecar, still end the upload the screen waits on. */
    @Test
    public void anUploadWhoseTransfersFailStillEnds() throws Exception {
        login();
        Context context = RuntimeEnvironment.getApplication();
        Settings.setAWSS3Id(context, Settings.loginResult.awsS3Id);
        S3FileUploader uploader = new S3FileUploader(context);
        uploader.destinationPath = Settings.getUser().selectedBrand + "/" + Settings.getUser().selectedCountry + "/checkin_comment_files/7";
        boolean[] ended = new boolean[1];
        uploader.setProgressHandler(progress -> { });
        uploader.setCompletionHandler(() -> ended[0] = true);
        // The network is down: nothing answers at the server's address.
        server.stop();
        uploader.uploadFiles(List.of(document(context, "notes.txt"), document(context, "report.pdf")));
        // There is no assertion: the test relies on this wait ending once the completion handler
        // has run after both transfers fail.
        waitFor(() -> ended[0], 30_000);
    }

    /**
     * Writes a small file with the given name under the app's files directory and returns an
     * unsent Document for it, with hash h2 for every name.
     */
    private static Document document(Context context, String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        Files.write(file.toPath(), "made up".getBytes(StandardCharsets.UTF_8));
        Document document = new Document();
        document.path = file.getPath();
        document.hash = "h2";
        document.name = name;
        document.aws = false;
        return document;
    }
}
