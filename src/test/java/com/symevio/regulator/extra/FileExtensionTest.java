/*
 * Checks three extension helpers on names, paths without an extension, null and pre-signed URLs,
 * and then a downloaded file's icon and viewer intent. The second test writes a one-byte PDF under
 * the app's external files and fills a Document the way the Downloads list does. It then checks
 * that CustomFileHandler picks the PDF drawable and starts an ACTION_VIEW intent typed
 * application/pdf.
 */
package com.symevio.regulator.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomFileHandler;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.other.helpers.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * File extensions as the attachment and download jobs use them: FileHelper gives the extension
 * with its dot, Validator without it, and CustomFileHandler picks icon and viewer by it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileExtensionTest {

    @Test
    public void extensionsOfNamesPathsAndSignedUrls() {
        // FileHelper keeps the dot and the original case: "Report.PDF" gives ".PDF", a name with
        // no dot gives "", and null gives null instead of throwing.
        assertEquals(".PDF", FileHelper.getExtension("Report.PDF"));
        assertEquals("", FileHelper.getExtension("/data/com.symevio.regulator/files/README"));
        assertNull(FileHelper.getExtension(null));
        // Only the extension is lowered, so "Photo" keeps its capital letter.
        assertEquals("Photo.jpg", FileHelper.changeFileExtensionToLowerCase("Photo.JPG"));

        assertEquals("pdf", Validator.extension("Report.PDF"));
        // A pre-signed S3 address: the query string (dots included) is no part of the extension.
        assertEquals("pdf", Validator.extension("https://s3.example/bucket/Report.PDF?X-Amz-Expires=7200&v=1.2"));

        assertTrue(Validator.imagePath("/storage/Pictures/Photo.JPG"));
        // A dot in a folder name does not count: the last segment "notes" has no extension, so the
        // path is not an image.
        assertFalse(Validator.imagePath("/storage/my.pictures/notes"));
    }

    @Test
    public void downloadedFileShowsAndOpensByItsExtension() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File downloads = new File(activity.getExternalFilesDir(null), "Regulator downloads");
        downloads.mkdirs();
        // The upper-case ".PDF" checks that the icon and viewer come from the lowered extension on
        // the document, not from the raw file name.
        File file = new File(downloads, "Budget 2024.PDF");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }

        // As the Downloads list binds and opens a row.
        Document document = new Document();
        document.name = file.getName();
        // The name is lowered before the extension is taken. document.extension is therefore
        // ".pdf", while document.name keeps its capitals.
        document.extension = FileHelper.getExtension(file.getName().toLowerCase(Locale.getDefault()));
        document.path = file.getPath();

        ImageView icon = new ImageView(activity);
        CustomFileHandler.setFileImageFromUri(activity, document, icon);
        assertEquals(R.drawable.file_format_pdf, shadowOf(icon.getDrawable()).getCreatedFromResId());

        CustomFileHandler.openFileFromUri(document, activity);
        // getNextStartedActivity returns the intent that openFileFromUri passed to startActivity,
        // without launching anything.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }
}
