/*
 * Exercises EditCustomSize together with its child screens for an area and an image. A child
 * screen is never launched by itself here. Each step reads the intent the size screen started for
 * a result, builds that activity by hand with Robolectric, works its controls and delivers its
 * result back through receiveResult. The size screen therefore sees the same sequence a user would
 * make. The length unit is a static in Settings, set to centimetres before each test and again
 * after it, and one test switches it to inches. Saved sizes are checked in the "custom_sizes"
 * records of server.store, found by name.
 */
package com.symevio.regulator.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.symevio.regulator.R;
import com.symevio.regulator.customSizes.EditCustomSize;
import com.symevio.regulator.customSizes.EditCustomSizeArea;
import com.symevio.regulator.customSizes.EditCustomSizeImage;
import com.symevio.regulator.extra.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A new custom size with one area, typed in centimetres and kept in metres on the server, and an image sent to S3. */
public class CustomSizeTest extends OrdersAppTest {

    @Before
    public void logIn() throws Exception {
        login();
        Settings.setLengthMeasureSystem("cm");
    }

    @After
    public void metricAgain() {
        // The unit is a static of the app: the next test class starts with the app's default.
        Settings.setLengthMeasureSystem("cm");
    }

    /**
     * setText alone raises no focus change, so the field's own focus listener is called by hand.
     * Focus is gained before the text is set and lost after it, the moment these screens act on
     * what was typed.
     */
    private static void type(EditText field, String text) {
        field.getOnFocusChangeListener().onFocusChange(field, true);
        field.setText(text);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    /** Moves into the field and presses the key at the end of its text. */
    private static void press(EditText field, int keyCode) {
        field.getOnFocusChangeListener().onFocusChange(field, true);
        // The cursor goes to the end so the key's character is inserted after the existing text,
        // as in the "200." case below.
        field.setSelection(field.length());
        // Sending a real key event, rather than calling setText, lets the field's own key handling
        // decide whether the character lands.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    /** The new-size screen for dealer 5, once its custom fields have come. */
    private EditCustomSize openSize() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EditCustomSize.class)
                .putExtra("type", "dealer").putExtra("dealer_id", "5");
        EditCustomSize size = Robolectric.buildActivity(EditCustomSize.class, start).setup().get();
        // The size screen's custom fields load after setup; both the view and its adapter must be
        // present before a test goes on.
        waitFor(() -> size.findViewById(R.id.sizeCustomFields) != null
                && ((androidx.recyclerview.widget.RecyclerView) size.findViewById(R.id.sizeCustomFields)).getAdapter() != null);
        return size;
    }

    /** Adds the area "Panel" of the given width and height through the area screen. */
    private static void addPanel(EditCustomSize size, String width, String height) {
        size.findViewById(R.id.btnAddArea).performClick();
        // The area screen is only recorded as started, so its intent is taken from the shadow and
        // the test builds that activity itself.
        ShadowActivity.IntentForResult areaIntent = shadowOf(size).getNextStartedActivityForResult();
        EditCustomSizeArea area = Robolectric.buildActivity(EditCustomSizeArea.class, areaIntent.intent).setup().get();
        ((EditText) area.findViewById(R.id.editAreaName)).setText("Panel");
        type(area.findViewById(R.id.editWidth), width);
        type(area.findViewById(R.id.editHeight), height);
        // btnOption on the area screen sets its result intent, which is then handed to the size
        // screen as RESULT_OK.
        area.findViewById(R.id.btnOption).performClick();
        shadowOf(size).receiveResult(areaIntent.intent, Activity.RESULT_OK, shadowOf(area).getResultIntent());
    }

    @Test
    public void newSizeWithAnAreaAndAnImageIsSavedForTheRecipient() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Copies the S3 id from the login result into Settings ahead of the upload that saving the
        // size starts.
        Settings.setAWSS3Id(app, Settings.loginResult.awsS3Id);
        java.io.File file = new java.io.File(app.getFilesDir(), "door.png");
        // A small file named door.png is written to the app's files directory so the picker answer
        // below can point at a real file.
        java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        EditCustomSize size = openSize();
        ((EditText) size.findViewById(R.id.editSizeName)).setText("Door");
        addPanel(size, "80", "200");

        size.findViewById(R.id.btnAddImage).performClick();
        Intent picker = shadowOf(size).getNextStartedActivityForResult().intent;
        // The picker is answered with a file Uri; the size screen then starts the image screen for
        // a result, read on the next line.
        shadowOf(size).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        ShadowActivity.IntentForResult imageIntent = shadowOf(size).getNextStartedActivityForResult();
        EditCustomSizeImage image = Robolectric.buildActivity(EditCustomSizeImage.class, imageIntent.intent).setup().get();
        image.findViewById(R.id.lSelect2).performClick();
        image.findViewById(R.id.btnOption).performClick();
        shadowOf(size).receiveResult(imageIntent.intent, Activity.RESULT_OK, shadowOf(image).getResultIntent());

        size.findViewById(R.id.btnOption).performClick();
        // The SDK's first transfer starts its clients and credentials: it may take longer.
        waitFor(() -> shadowOf(size).getResultCode() == Activity.RESULT_OK, 30_000);
        JsonObject saved = server.store.find("custom_sizes", "name", "Door");
        // The dealer_id "5" from the start intent is stored as the size's recipient_id.
        assertEquals("5", saved.get("recipient_id").getAsString());
        JsonObject savedArea = saved.getAsJsonArray("areas").get(0).getAsJsonObject();
        assertEquals("Panel", savedArea.get("name").getAsString());
        // Width and height typed in centimetres are stored in metres: 80 cm becomes "0.8" and 200
        // cm becomes "2".
        assertEquals("0.8", savedArea.get("width").getAsString());
        assertEquals("2", savedArea.get("height").getAsString());
        JsonObject savedImage = saved.getAsJsonArray("images").get(0).getAsJsonObject();
        // The stored image keeps the picked file's name, and function_type is checked as "size".
        assertEquals("door.png", savedImage.get("name").getAsString());
        assertEquals("size", savedImage.get("function_type").getAsString());
    }

    @Test
    public void areaTypedInInchesShowsItsFractionOnTheSize() {
        // The length unit switches to inches for this test only; the @After step sets it back.
        Settings.setLengthMeasureSystem("\"");
        EditCustomSize size = openSize();
        addPanel(size, "2 1/2", "10");

        // 2 1/2 inches are kept as 0.064 m and shown again in inches.
        TableLayout areas = size.findViewById(R.id.mTableAreas);
        // The area row's title is the name followed by width x height, each shown in inches with
        // its fraction and the inch sign.
        assertEquals("Panel (2 1/2\" x 10\")", ((TextView) areas.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void aDecimalPointIsAllowedByTheTextOfTheFieldItIsTypedIn() {
        EditCustomSize size = openSize();
        size.findViewById(R.id.btnAddArea).performClick();
        EditCustomSizeArea area = Robolectric.buildActivity(EditCustomSizeArea.class,
                shadowOf(size).getNextStartedActivityForResult().intent).setup().get();
        EditText width = area.findViewById(R.id.editWidth);
        EditText height = area.findViewById(R.id.editHeight);
        type(height, "1.5");
        type(width, "12");
        // Height already holds "1.5", so a second point is refused even though width "12" has
        // none.
        press(height, KeyEvent.KEYCODE_PERIOD);
        assertEquals("1.5", height.getText().toString());
        type(height, "200");
        type(width, "1.5");
        // Now height "200" has no point while width "1.5" has one, and the point is accepted,
        // giving "200.". Only the text of the field being typed in decides.
        press(height, KeyEvent.KEYCODE_PERIOD);
        assertEquals("200.", height.getText().toString());
    }

    @Test
    public void backOnANewAreaOrImageLeavesItOutOfTheSavedSize() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "gate.png");
        java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        EditCustomSize size = openSize();
        ((EditText) size.findViewById(R.id.editSizeName)).setText("Gate");
        addPanel(size, "80", "200");

        size.findViewById(R.id.btnAddArea).performClick();
        ShadowActivity.IntentForResult areaIntent = shadowOf(size).getNextStartedActivityForResult();
        EditCustomSizeArea area = Robolectric.buildActivity(EditCustomSizeArea.class, areaIntent.intent).setup().get();
        area.onBackPressed();
        // Back asks, as Cancel does, and Remove leaves the area out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        // The area screen's own result code is passed on instead of RESULT_OK, so the size screen
        // gets whatever Remove produced.
        shadowOf(size).receiveResult(areaIntent.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());

        size.findViewById(R.id.btnAddImage).performClick();
        Intent picker = shadowOf(size).getNextStartedActivityForResult().intent;
        shadowOf(size).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        ShadowActivity.IntentForResult imageIntent = shadowOf(size).getNextStartedActivityForResult();
        EditCustomSizeImage image = Robolectric.buildActivity(EditCustomSizeImage.class, imageIntent.intent).setup().get();
        // Back on the image screen raises no dialog in this test, and its result is passed back
        // the same way.
        image.onBackPressed();
        shadowOf(size).receiveResult(imageIntent.intent, shadowOf(image).getResultCode(), shadowOf(image).getResultIntent());

        size.findViewById(R.id.btnOption).performClick();
        waitFor(() -> shadowOf(size).getResultCode() == Activity.RESULT_OK, 30_000);
        JsonObject saved = server.store.find("custom_sizes", "name", "Gate");
        // Only the Panel added earlier remains: one area and no image.
        assertEquals(1, saved.getAsJsonArray("areas").size());
        assertEquals(0, saved.getAsJsonArray("images").size());
    }
}
