package com.symevio.regulator.extra.utils.imageGalleryHelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for camera photos, and the gallery's view of them.
 */
public class GalleryHelper {

    /**
     * A new empty "JPEG_<date>_<time>_….jpg" in the app's external pictures folder (a folder the
     * FileProvider serves), for the camera to write into.
     */
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) storageDir = context.getFilesDir();
        storageDir.mkdirs();
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    /** Has the media scanner add the photo at path to the gallery. */
    public static void galleryAddPic(String path, Context context) {
        if (path == null || path.isEmpty()) return;
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** True when some app on the device answers the action (for example the camera). */
    public static boolean isIntentAvailable(Context context, String action) {
        return !context.getPackageManager()
                .queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY)
                .isEmpty();
    }
}
