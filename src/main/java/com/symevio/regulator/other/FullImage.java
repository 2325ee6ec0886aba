/*
 * Shows one document image full screen in a PhotoView, choosing its source from the "type" extra.
 * "local" decodes a file on the device and corrects its rotation from the EXIF orientation tag.
 * "large" loads the document's large image through S3FileDownloader. Any other value, including a
 * missing one, loads the key from xlKey() and adds a download button to the header. The header
 * close action and the system back key both finish the screen with the same slide-down animation.
 */
package com.symevio.regulator.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Document;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.google.android.material.snackbar.Snackbar;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FullImage extends FragmentActivity {

    private LinearLayout mLinearLayout;
    /**
     * Read from the "document" extra; every branch below reads its name and one of its image
     * fields.
     */
    private Document mDocument;
    /**
     * Null when no type extra was passed, which selects the remote branch that offers downloading.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDocument = (Document) bundle.getSerializable("document");
            mType = bundle.getString("type");
        }

        mLinearLayout = findViewById(R.id.llLayout);
        // Sets up the S3 transfer library's network-loss handler for this context before any
        // download below starts.
        TransferNetworkLossHandler.getInstance(this);

        CustomModalActionBar customModalActionBar = new CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        // The "local" and "large" headers are identical: a title and a close button, with no
        // option button.
        if (mType != null && mType.equals("local")) {
            customModalActionBar.setValues(mDocument.name, getString(R.string.close), "");
            customModalActionBar.setCancelAction((v) -> {
                FullImage.this.finish();
                FullImage.this.overridePendingTransition(0, R.anim.push_down);
            });
        } else if (mType != null && mType.equals("large")) {
            customModalActionBar.setValues(mDocument.name, getString(R.string.close), "");
            customModalActionBar.setCancelAction((v) -> {
                FullImage.this.finish();
                FullImage.this.overridePendingTransition(0, R.anim.push_down);
            });
        } else {
            customModalActionBar.setValues(mDocument.name, getString(R.string.close), getString(R.string.download));
            customModalActionBar.setCancelAction((v) -> {
                FullImage.this.finish();
                FullImage.this.overridePendingTransition(0, R.anim.push_down);
            });
            // Shows a first snackbar as soon as the download starts and a second one from the
            // completion handler, which receives the file but only reports that it arrived.
            customModalActionBar.setOptionAction((v) -> {
                Snackbar.make(mLinearLayout, getString(R.string.downloading_image), Snackbar.LENGTH_LONG).show();
                S3FileDownloader s3FileDownloader = new S3FileDownloader();
                s3FileDownloader.setCompletionHandler(file -> Snackbar.make(mLinearLayout, getString(R.string.image_downloaded), Snackbar.LENGTH_LONG).show());
                s3FileDownloader.downloadDocument(mDocument, this);
            });
        }

        PhotoView imgFullImage = findViewById(R.id.imgFullImage);
        LoadingWheel spinner = findViewById(R.id.spinner);
        // The spinner starts visible; the local branch hides it at once because its decode is
        // synchronous, while the remote branches hand it to setImage.
        spinner.setVisibility(View.VISIBLE);

        if (mType != null && mType.equals("local")) {
            try {
                spinner.setVisibility(View.GONE);
                File imgFile = new File(mDocument.path);
                ExifInterface exif = new ExifInterface(imgFile.getPath());
                // The default of 1 is ORIENTATION_NORMAL, so a file without the tag is drawn
                // unrotated.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

                int rotate = 0;
                // Only the three plain rotations are mapped; mirrored and transposed orientations
                // fall through with rotate 0 and are drawn as stored.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotate = 90;

                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotate = 180;

                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotate = 270;
                }

                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 1 decodes at full resolution, with no downscaling.
                options.inSampleSize = 1;
                Bitmap srcBitmap;
                // The Sentry factory wraps the file stream for Sentry's file I/O instrumentation,
                // and try-with-resources closes it once decoding ends.
                try (FileInputStream stream = SentryFileInputStream.Factory.create(new FileInputStream(imgFile), imgFile)) {
                    srcBitmap = BitmapFactory.decodeStream(stream, null, options);
                }
                // Applies the rotation while copying the bitmap; for rotate 90, a 4000×3000 source
                // becomes 3000×4000, and filtering smooths the resampled pixels.
                Bitmap fullImage = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
                imgFullImage.setImageBitmap(fullImage);
                imgFullImage.setVisibility(View.VISIBLE);
            } catch (IOException ex) {
                ex.printStackTrace();
                imgFullImage.setImageResource(R.drawable.no_image);
                imgFullImage.setVisibility(View.VISIBLE);
            }

        } else if (mType != null && mType.equals("large")) {
            S3FileDownloader.setImage(mDocument.large, this, spinner, imgFullImage);
        } else {
            String imageKey = mDocument.xlKey();
            // An empty key means the document has no such image, so the placeholder is shown and
            // nothing is downloaded.
            if (imageKey.equals("")) {
                imgFullImage.setImageResource(R.drawable.no_image);
            } else {
                S3FileDownloader.setImage(imageKey, this, spinner, imgFullImage);
            }
        }

        new PhotoViewAttacher(imgFullImage);
    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_down);
    }
}
