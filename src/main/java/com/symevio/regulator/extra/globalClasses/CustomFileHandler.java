/*
 * Opens documents for viewing: image types go to the in-app FullImage or FullImageSlider
 * activities, and other types go to an external app through an ACTION_VIEW intent carrying a
 * FileProvider content URI and a MIME type chosen from the extension. openFileFromUrl downloads
 * through S3FileDownloader behind a progress dialog and opens the file when its completion handler
 * runs. openFileFromAws reuses a copy in the cache directory if one exists; otherwise it starts a
 * TransferUtility download that DownloadListener renames and passes to openFile.
 * setFileImageFromUri only picks an icon or thumbnail for a document. Each opening path casts its
 * Context to FragmentActivity for the transition animation, so callers must pass an activity.
 */
package com.symevio.regulator.extra.globalClasses;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.other.FullImage;
import com.symevio.regulator.other.FullImageSlider;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class CustomFileHandler {

    /**
     * The slider receives the current document and the whole list. The context must be a
     * FragmentActivity, or the cast after startActivity throws ClassCastException.
     */
    public static void openImageSlider(Document mDocument, ArrayList<Document> mDocumentList, Context context) {
        Intent i = new Intent(context, FullImageSlider.class);
        i.putExtra("document", mDocument);      // sets current image
        i.putExtra("documents", mDocumentList); // sets list of images
        context.startActivity(i);
        ((FragmentActivity) context).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
    }

    public static void openFileFromUrl(String mUrl, Context ctx){
        // Extensions are compared as exact strings against the case labels, so any extension not
        // spelled as listed goes to the download branch.
        String mExt = Validator.extension(mUrl);
        switch (mExt){
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                // Image URLs are not downloaded here; they go straight to FullImage.
                Intent in = new Intent(ctx, FullImage.class);
                // FullImage reads a Document; its "large" type shows the document's large image.
                Document document = new Document();
                document.large = mUrl;
                in.putExtra("document", document);
                in.putExtra("type", "large");
                ctx.startActivity(in);
                ((FragmentActivity) ctx).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                break;

            default:
                final S3FileDownloader mDownloader = new S3FileDownloader();
                // The File is built from the URL to take its last segment as a display name and to
                // hand to the downloader.
                final File mfile = new File(mUrl);
                String message;
                // A query string is cut from the name shown in the dialog. For example,
                // "Report.PDF?sig=abc" becomes "report.pdf", because this branch also lowercases;
                // a name without "?" keeps its case.
                if(mfile.getName().contains("?")){
                    message = ctx.getString(R.string.loading) + ": \"" + mfile.getName().toLowerCase().substring(0, mfile.getName().toLowerCase().indexOf("?")) + "\"";
                }else{
                    message = ctx.getString(R.string.loading) + ": \"" + mfile.getName() + "\"";
                }
                // The dialog is determinate from 0 to 100 and cannot be dismissed with back or an
                // outside touch, so only the Cancel button stops the download before it completes.
                final ProgressDialog mProgress = new ProgressDialog(ctx, R.style.ProgressDialog);
                mProgress.setMessage(message);
                mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgress.setIndeterminate(false);
                mProgress.setMax(100);
                mProgress.setCancelable(false);
                mProgress.setCanceledOnTouchOutside(false);
                mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
                    mDownloader.cancelDownload();
                    dialog.dismiss();
                });
                mProgress.show();
                // Progress values go straight into setProgress, so they are shown against the
                // maximum of 100.
                mDownloader.setProgressHandler(mProgress::setProgress);
                // The handlers are registered before downloadFileToOpen is called, so the
                // completion handler opens the downloaded file.
                mDownloader.setCompletionHandler(file -> {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority must match a FileProvider declared for this package, and the
                    // file must lie under one of its configured paths; otherwise getUriForFile
                    // throws IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".regulator.provider", file);
                    // NO_HISTORY keeps the viewer off the back stack. The read grant lets the
                    // receiving app open the content URI.
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    switch (mExt) {
                        // Each Office format gets its own MIME type. Image types never reach this
                        // switch, so they are not listed.
                        case "doc":
                            i.setDataAndType(uri, "application/msword");
                            break;
                        case "ppt":
                            i.setDataAndType(uri, "application/vnd.ms-powerpoint");
                            break;
                        case "xls":
                            i.setDataAndType(uri, "application/vnd.ms-excel");
                            break;
                        case "docx":
                            i.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                            break;
                        case "pptx":
                            i.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                            break;
                        case "xlsx":
                            i.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                            break;

                        case "pdf":
                            i.setDataAndType(uri, "application/pdf");
                            break;

                        case "avi":
                        case "mp4":
                            i.setDataAndType(uri, "video/*");
                            break;

                        case "mp3":
                            i.setDataAndType(uri, "audio/mp3");
                            break;

                        default:
                            i.setDataAndType(uri, "application/*");
                    }
                    try {
                        ctx.startActivity(i);
                        ((FragmentActivity) ctx).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    } catch (ActivityNotFoundException a) {
                        Toast.makeText(ctx, ctx.getString(R.string.no_application_available_to_open_this_file), Toast.LENGTH_SHORT).show();
                    }
                    // The dialog is dismissed whether the viewer started or the toast was shown.
                    mProgress.dismiss();
                });
                mDownloader.downloadFileToOpen(mfile, ctx);
        }
    }

    /**
     * A null or empty key returns without any feedback.
     */
    public static void openFileFromAws(Context ctx, String extension, String uniqueS3Url){
        if(uniqueS3Url == null || uniqueS3Url.equals("")) return;
        // The cache path mirrors the key. For example, key "docs/a.pdf" maps to
        // <cacheDir>/docs/a.pdf.
        File localFile = new File(ctx.getCacheDir() + "/" + uniqueS3Url);
        // An existing cached copy is opened directly, with no new download.
        if(localFile.exists()){
            openFile(ctx, localFile, extension);
        }else{
            TransferUtility transferUtility = S3FileDownloader.getTransferUtility(ctx);
            // The transfer writes to a separate part file, which is moved to the cache path
            // only once it is complete.
            File partFile = new File(localFile.getPath() + "." + System.nanoTime() + ".part");
            TransferObserver observer = transferUtility.download(uniqueS3Url, partFile);
            // The listener carries the target path, part file and extension, so it can rename and
            // open the file on completion.
            observer.setTransferListener(new DownloadListener(ctx, localFile, extension, partFile));
        }
    }

    public static void openFile(Context context, File file, String extension){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".regulator.provider", file);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        switch (extension) {
            case "doc":
                i.setDataAndType(uri, "application/msword");
                break;
            case "ppt":
                i.setDataAndType(uri, "application/vnd.ms-powerpoint");
                break;
            case "xls":
                i.setDataAndType(uri, "application/vnd.ms-excel");
                break;
            case "docx":
                i.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                break;
            case "pptx":
                i.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                break;
            case "xlsx":
                i.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                break;

            case "pdf":
                i.setDataAndType(uri, "application/pdf");
                break;

            case "avi":
            case "mp4":
                i.setDataAndType(uri, "video/*");
                break;

            case "gif":
            case "jpg":
            case "png":
            case "bmp":
            case "jpeg":
                i.setDataAndType(uri, "image/*");
                break;

            case "mp3":
                i.setDataAndType(uri, "audio/mp3");
                break;

            default:
                i.setDataAndType(uri, "application/*");
        }
        try {
            context.startActivity(i);
            ((FragmentActivity) context).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(context, context.getString(R.string.no_application_available_to_open_this_file), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every dot in the extension is removed, and the result is written back into the document
     * before matching. For example, ".PDF" is stored as "PDF" and then lowercased to "pdf", which
     * selects the pdf icon.
     */
    public static void setFileImageFromUri(Context ctx, Document mDocument, ImageView mImage){
        mDocument.extension = mDocument.extension.contains(".") ? mDocument.extension.replace(".", "") : mDocument.extension;
        switch (mDocument.extension.toLowerCase()){
            case "doc":
                mImage.setImageResource(R.drawable.file_format_doc);
                break;
            case "docx":
                mImage.setImageResource(R.drawable.file_format_docx);
                break;
            case "ppt":
                mImage.setImageResource(R.drawable.file_format_ppt);
                break;
            case "pptx":
                mImage.setImageResource(R.drawable.file_format_pptx);
                break;
            case "xls":
                mImage.setImageResource(R.drawable.file_format_xls);
                break;
            case "xlsx":
                mImage.setImageResource(R.drawable.file_format_xlsx);
                break;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                // Images show a thumbnail loaded by Glide from the document's local path; all
                // other listed types get a fixed drawable.
                GlideLoader.setImage(ctx, new File(mDocument.path), mImage);
                break;
            case "pdf":
                mImage.setImageResource(R.drawable.file_format_pdf);
                break;
            case "zip":
                mImage.setImageResource(R.drawable.file_format_zip);
                break;
            case "avi":
                mImage.setImageResource(R.drawable.file_format_avi);
                break;
            case "php":
                mImage.setImageResource(R.drawable.file_format_php);
                break;
            case "txt":
                mImage.setImageResource(R.drawable.file_format_txt);
                break;
            case "eps":
                mImage.setImageResource(R.drawable.file_format_eps);
                break;
            case "html":
                mImage.setImageResource(R.drawable.file_format_html);
                break;
            case "css":
                mImage.setImageResource(R.drawable.file_format_css);
                break;
            case "js":
                mImage.setImageResource(R.drawable.file_format_js);
                break;
            case "dll":
                mImage.setImageResource(R.drawable.file_format_dll);
                break;
            case "mp3":
                mImage.setImageResource(R.drawable.file_format_mp3);
                break;
            case "psd":
                mImage.setImageResource(R.drawable.file_format_psd);
                break;
            default:
                // Any extension not listed, including an empty one, gets the generic no-extension
                // icon.
                mImage.setImageResource(R.drawable.file_format_no_ext);
        }
    }

    /**
     * The extension comes from the document's name, but the file opened is the document's path, so
     * the two must agree.
     */
    public static void openFileFromUri(Document mDocument, Context ctx){
        String mExt = Validator.extension(mDocument.name);
        switch (mExt){
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                // Local images open in FullImage with type "local", passing the document itself.
                Intent in = new Intent(ctx, FullImage.class);
                in.putExtra("document", mDocument);
                in.putExtra("type", "local");
                ctx.startActivity(in);
                ((FragmentActivity) ctx).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                break;

            default:
                File mfile = new File(mDocument.path);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".regulator.provider", mfile);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                switch (mExt) {
                    case "doc":
                        i.setDataAndType(uri, "application/msword");
                        break;
                    case "ppt":
                        i.setDataAndType(uri, "application/vnd.ms-powerpoint");
                        break;
                    case "xls":
                        i.setDataAndType(uri, "application/vnd.ms-excel");
                        break;
                    case "docx":
                        i.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                        break;
                    case "pptx":
                        i.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                        break;
                    case "xlsx":
                        i.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                        break;

                    case "pdf":
                        i.setDataAndType(uri, "application/pdf");
                        break;

                    case "avi":
                    case "mp4":
                        i.setDataAndType(uri, "video/*");
                        break;

                    case "mp3":
                        i.setDataAndType(uri, "audio/mp3");
                        break;

                    default:
                        i.setDataAndType(uri, "application/*");
                        break;
                }
                try {
                    ctx.startActivity(i);
                    ((FragmentActivity) ctx).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(ctx, ctx.getString(R.string.no_application_available_to_open_MSOffice_file), Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Bridges TransferUtility callbacks to openFile. It holds the final cache file and the part
     * file being written.
     */
    private static class DownloadListener implements TransferListener, Serializable {
        private final Context context;
        private final File file;
        private final String extension;
        private final File partFile;

        private DownloadListener(Context context, File file, String extension, File partFile) {
            this.context = context;
            this.file = file;
            this.extension = extension;
            this.partFile = partFile;
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            Log.d("AWS_TRANSFER_DOWNLOADS", "onStateChanged: " + id + ", " + state);
            // Only COMPLETED triggers an action. If the rename fails, the part file itself is
            // opened, so the download still opens; every other state is only logged.
            if(state == TransferState.COMPLETED)
                openFile(context, partFile.renameTo(file) ? file : partFile, extension);
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            // Progress is only logged; no UI is updated from this listener.
            String progress = String.format("onProgressChanged: %d, total: %d, current: %d", id, total, current);
            Log.d("AWS_TRANSFER_DOWNLOADS", progress);
        }

        @Override
        public void onError(int id, Exception ex) {
            // Errors are reported through the Sentry logcat adapter only; this listener shows
            // nothing to the user.
            SentryLogcatAdapter.e("AWS_TRANSFER_DOWNLOADS", "onError: " + id, ex);
        }
    }
}
