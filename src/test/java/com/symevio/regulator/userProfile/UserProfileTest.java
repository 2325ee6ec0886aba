/*
 * Drives the profile menu and the screens it starts against the test server's store, checking what
 * each screen shows and what it writes back to that store. Before each test the user logs in, an
 * e-mail is stored, and a fresh menu activity is built; tap clicks a menu row and returns the
 * intent the click recorded, and open builds that intent's activity after checking its target
 * class. Several tests stop the server partway through and then require the loader view to end up
 * gone. Two small depth-first searches find a ListView or a ColorPickerView inside a dialog's
 * views when no id is used to reach them.
 */
package com.symevio.regulator.userProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.slider.Slider;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.login.LoginActivity;
import com.symevio.regulator.userProfile.settings.About;
import com.symevio.regulator.userProfile.settings.PrivacyPolicy;
import com.symevio.regulator.userProfile.settings.SettingsActivity;
import com.symevio.regulator.userProfile.settings.SlideMenuSettings;
import com.symevio.regulator.userProfile.userGeneralInfo.UserEditGeneralInfo;
import com.symevio.regulator.userProfile.userGeneralInfo.UserEditNotifications;
import com.symevio.regulator.userProfile.userGeneralInfo.UserEditPassword;
import com.symevio.regulator.userProfile.userGeneralInfo.UserGeneralInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.symevio.regulator.dashboard.DashboardTest.texts;

/** The profile menu: general information and its edits, notification settings, password, activity, settings, logout. */
public class UserProfileTest extends AppTest {

    /**
     * Rebuilt in openProfile before every test, so taps in one test never see another test's
     * recorded intents.
     */
    private UserProfileMenu menu;

    @Before
    public void openProfile() throws Exception {
        login();
        // Stored so the logout test can check that the address is cleared afterwards.
        Settings.setUserEmail(RuntimeEnvironment.getApplication(), "anna.berg@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileMenu.class).putExtra("userFullName", "Anna Berg");
        menu = Robolectric.buildActivity(UserProfileMenu.class, intent).setup().get();
    }

    /** Taps the menu row at the position and starts the screen it asks for. */
    private <T extends Activity> T open(Activity from, Intent intent, Class<T> type) {
        // Fails if the recorded intent targets a different screen; the activity is then created,
        // started and resumed from that same intent so its extras arrive. The from argument plays
        // no part.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Clicks with a null row view and an id equal to the position. getNextStartedActivity removes
     * the recorded intent from the shadow's queue and gives null when the click started nothing.
     */
    private Intent tap(int position) {
        ((ListView) menu.findViewById(R.id.listView)).performItemClick(null, position, position);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void generalInformationShowsTheProfileAndItsEditIsSaved() {
        UserGeneralInfo info = open(menu, tap(0), UserGeneralInfo.class);
        waitFor(() -> texts(info.findViewById(R.id.listView)).contains("12 Harbour Street, Springfield"));
        assertTrue(texts(info.findViewById(R.id.listView)).contains("12 Harbour Street, Springfield"));

        info.findViewById(R.id.btnOption).performClick();
        UserEditGeneralInfo edit = open(info, shadowOf(info).getNextStartedActivity(), UserEditGeneralInfo.class);
        EditText firstName = edit.findViewById(R.id.editFirstName);
        assertEquals("Anna", firstName.getText().toString());
        firstName.setText("Annika");
        // Calls the field's focus-loss listener directly, as leaving the field would, so the new
        // name counts before the save button is pressed.
        firstName.getOnFocusChangeListener().onFocusChange(firstName, false);
        edit.findViewById(R.id.btnOption).performClick();
        waitFor(edit::isFinishing);
        // The save must reach the stored user with id 1, not only the screen.
        assertEquals("Annika", server.store.find("users", "id", "1").get("first_name").getAsString());
    }

    @Test
    public void generalInformationThatGetsNoAnswerFreesTheScreen() {
        // The network is down: nothing answers at the server's address.
        server.stop();
        UserGeneralInfo info = open(menu, tap(0), UserGeneralInfo.class);
        View loader = info.findViewById(R.id.loaderView);
        settle(() -> loader.getVisibility() == View.GONE);
        assertEquals(View.GONE, loader.getVisibility());
    }

    @Test
    public void aNotificationSwitchIsSavedOnTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserEditNotifications.class);
        UserEditNotifications screen = Robolectric.buildActivity(UserEditNotifications.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.lvNotificationList);
        waitFor(() -> list.getAdapter() != null);
        // Rows: method header, info, e-mail, app; the e-mail switch is on.
        list.scrollToPosition(2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switchState).performClick();
        // The settings are keyed by user id "1", and turning the e-mail switch off must store "0".
        waitFor(() -> server.store.object("notification_settings").getAsJsonObject("1").get("email").getAsString().equals("0"));
        assertEquals("0", server.store.object("notification_settings").getAsJsonObject("1").get("email").getAsString());
    }

    @Test
    public void aNotificationSwitchThatGetsNoAnswerFreesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserEditNotifications.class);
        UserEditNotifications screen = Robolectric.buildActivity(UserEditNotifications.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.lvNotificationList);
        waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        // The network is down: nothing answers at the server's address.
        server.stop();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switchState).performClick();
        View loader = screen.findViewById(R.id.loaderView);
        // The loader is already showing right after the click, before any answer could arrive.
        assertEquals(View.VISIBLE, loader.getVisibility());
        settle(() -> loader.getVisibility() == View.GONE);
        assertEquals(View.GONE, loader.getVisibility());
    }

    @Test
    public void theWrongCurrentPasswordIsRefusedAndTheRightOneChangesIt() {
        UserEditPassword screen = Robolectric.buildActivity(UserEditPassword.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // Rows and their fields share one number: the field in adapter row 1 has id 1. The child
        // index subtracts the first visible position; with row 0 at the top, child 1 is used.
        EditText current = list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(1);
        // Masking keeps only the variation bits, so the class bits set alongside the password
        // variation do not affect the comparison.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, current.getInputType() & InputType.TYPE_MASK_VARIATION);
        // Positions 1, 4 and 6 are the current, new and repeated passwords.
        type(list, 1, "Wrong1");
        type(list, 4, "Better77");
        type(list, 6, "Better77");
        screen.findViewById(R.id.btnOption).performClick();
        waitFor(() -> texts(list.getAdapter().getView(0, null, list)).contains("The current password is not correct."));
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("The current password is not correct."));
        // The refused attempt leaves the stored password as it was.
        assertEquals("Secret123", server.store.find("users", "id", "1").get("password").getAsString());

        // Only the current password is retyped; rows 4 and 6 keep the text typed before.
        type(list, 1, "Secret123");
        screen.findViewById(R.id.btnOption).performClick();
        waitFor(() -> "Better77".equals(server.store.find("users", "id", "1").get("password").getAsString()));
        assertEquals("Better77", server.store.find("users", "id", "1").get("password").getAsString());
    }

    /** Types into a password row as the user does: the row keeps its text when the field loses focus. */
    private static void type(ListView list, int position, String text) {
        // Focusing, setting the text and clearing focus mimics the user, and the row takes the
        // text when focus is lost.
        EditText edit = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(position);
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
    }

    /**
     * Searches the view tree depth-first and returns the first ListView it meets, or null if the
     * tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void recentActivityPagesAndFiltersByType() {
        RecentActivity screen = open(menu, tap(1), RecentActivity.class);
        ListView list = screen.findViewById(R.id.loadMoreListView);
        // The footer rows are excluded, so the first page must hold exactly ten activity rows.
        waitFor(() -> list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() == 10);
        assertTrue(texts(list).toString(), texts(list).contains("Viewed project Store refit"));

        screen.findViewById(R.id.btnOption).performClick();
        // The type list in the dialog has no id the test uses, so it is found by searching the
        // dialog's decor view.
        ListView types = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        types.performItemClick(null, 2, 2); // added
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 4);
        assertEquals(4, list.getCount() - list.getFooterViewsCount());
        // Reads the texts of the first row and picks the one starting with "Added". If none
        // exists, the empty string makes the assertion fail with a message instead of throwing.
        assertEquals("Added order #1042", texts(list.getAdapter().getView(0, null, list)).stream().filter(t -> t.startsWith("Added")).findFirst().orElse(""));
    }

    @Test
    public void aFilterThatGetsNoAnswerFreesTheScreen() {
        RecentActivity screen = open(menu, tap(1), RecentActivity.class);
        View loader = screen.findViewById(R.id.loaderView);
        // The first page must finish loading before the server stops, so only the filter's request
        // goes unanswered.
        waitFor(() -> loader.getVisibility() == View.GONE);
        // The network is down: nothing answers at the server's address.
        server.stop();
        screen.findViewById(R.id.btnOption).performClick();
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 2, 2);
        assertEquals(View.VISIBLE, loader.getVisibility());
        settle(() -> loader.getVisibility() == View.GONE);
        assertEquals(View.GONE, loader.getVisibility());
    }

    /**
     * The same depth-first search as findList, but for the colour wheel in the alert dialog.
     */
    private static ColorPickerView picker(View view) {
        if (view instanceof ColorPickerView) return (ColorPickerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = picker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void settingsPickTheThemeColourAndTheSlideMenuSettings() {
        SettingsActivity settings = open(menu, tap(2), SettingsActivity.class);
        int before = Settings.getThemeColor(settings);
        ((ListView) settings.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView wheel = picker(dialog.getWindow().getDecorView());
        // Both coordinates come from the width. For a 400-pixel-wide wheel the touch lands at
        // (360, 200), near the right rim.
        float x = wheel.getWidth() * 0.9f, y = wheel.getWidth() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main thread so the saved colour can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(wheel.getSelectedColor(), Settings.getThemeColor(settings));
        // The wheel touch must pick a colour different from the one stored at the start.
        assertTrue(before != Settings.getThemeColor(settings));

        ((ListView) settings.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        SlideMenuSettings slide = open(settings, shadowOf(settings).getNextStartedActivity(), SlideMenuSettings.class);
        // Side-menu shadow starts as "1", and one click on its switch turns it to "0".
        assertEquals("1", Settings.getSideMenuShadow(slide));
        slide.findViewById(R.id.switchShadow).performClick();
        assertEquals("0", Settings.getSideMenuShadow(slide));
        // The screen draws (its sliders hold the percentages the code sets), and a tap at a
        // slider's middle saves half.
        View screen = slide.getWindow().getDecorView();
        // Without measure and layout the slider's width and height are zero, and the touch below
        // would land at 0,0 instead of its middle.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        screen.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        Slider fade = slide.findViewById(R.id.slider);
        // The fade degree is stored as a fraction and the slider shows it as a percentage; for
        // example, 0.35 appears as 35.
        assertEquals(Math.round(Settings.getSideMenuFadeDegree(slide) * 100), Math.round(fade.getValue()));
        float middle = fade.getWidth() / 2f, height = fade.getHeight() / 2f;
        fade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, middle, height, 0));
        fade.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, middle, height, 0));
        // The tolerance of 0.02 accepts anything from 0.48 to 0.52, that is 48 to 52 on the
        // slider.
        assertEquals(0.5f, Settings.getSideMenuFadeDegree(slide), 0.02f);

        ((ListView) settings.findViewById(R.id.listView)).performItemClick(null, 2, 2);
        // Rows 2 and 3 need only start the right screens; open fails if the recorded intent
        // targets another class.
        open(settings, shadowOf(settings).getNextStartedActivity(), PrivacyPolicy.class);
        ((ListView) settings.findViewById(R.id.listView)).performItemClick(null, 3, 3);
        open(settings, shadowOf(settings).getNextStartedActivity(), About.class);
    }

    @Test
    public void logoutEndsTheSessionAndForgetsTheCredentials() {
        // The logout row opens a confirmation dialog rather than a screen, so the intent tap
        // returns is not used.
        tap(3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnLogout).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // The address stored in openProfile must be gone after logout.
        assertEquals("", Settings.getUserEmail(menu));
    }
}
