/*
 * Drives two incoming links through the login screen with Robolectric and checks which screen the
 * login hands each link to. The first test grants location and notification permissions and signs
 * in with a link carrying page, brand and country query parameters. It then follows the started
 * intents to the page list and checks that page id "2" travels on to the page screen. The second
 * test signs in with a path-style document link and waits until the opened page itself starts the
 * full-image screen for the linked document. Both tests take started intents from the login's
 * shadow inside a polling wait, because the login starts them only after its answers arrive.
 */
package com.symevio.regulator.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MediaLinkTest extends AppTest {

    @Test
    public void mediaAndNewsLinkLeadsThroughTheLoginToThePage() {
        // The permissions are granted before the activity is built, so permission checks made
        // during setup already see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://regulator.example/media-and-news?page_id=2&brand_id=1&country_id=10"));
        // setup() takes the activity through create, start and resume with the link as its intent,
        // so the login holds the link before any credentials are typed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        ((EditText) login.findViewById(R.id.editEmail)).setText("anna.berg@example.com");
        ((EditText) login.findViewById(R.id.editPassword)).setText("Secret123");
        login.findViewById(R.id.btnLogin).performClick();
        // Screens started without a class (a system page the login may ask for) are passed over.
        Intent[] pages = new Intent[1];
        // The one-element array lets the lambda keep what it found across polls. Each
        // getNextStartedActivity call removes the intent it returns, so an intent that is seen but
        // not stored is lost.
        waitFor(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null && next.getComponent() != null) pages[0] = next;
            return pages[0] != null;
        });
        assertEquals(MediaPages.class.getName(), pages[0].getComponent().getClassName());
        // The login starts the linked screen once: nothing else follows while its answers settle.
        long end = System.currentTimeMillis() + 2_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(null, next == null ? null : next.getComponent());
        }
        // The captured intent is replayed into a new MediaPages screen, which must start MediaPage
        // during its own setup with the link's page id.
        MediaPages list = Robolectric.buildActivity(MediaPages.class, pages[0]).setup().get();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(MediaPage.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("id"));
    }

    @Test
    public void documentLinkOpensItsDocumentOnTheDrawnPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://regulator.example/media-and-news/open/1/10/1/103/13"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        ((EditText) login.findViewById(R.id.editEmail)).setText("anna.berg@example.com");
        ((EditText) login.findViewById(R.id.editPassword)).setText("Secret123");
        login.findViewById(R.id.btnLogin).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null && next.getComponent() != null) started[0] = next;
            return started[0] != null;
        });
        // This path-style link skips the page list: the login starts MediaPage directly.
        assertEquals(MediaPage.class.getName(), started[0].getComponent().getClassName());
        MediaPage page = Robolectric.buildActivity(MediaPage.class, started[0]).setup().get();
        // The documents section finds the linked file and opens it as soon as its row is drawn.
        waitFor(() -> {
            Intent next = shadowOf(page).getNextStartedActivity();
            // In this wait any started intent counts as the answer, with or without a component.
            if (next != null) started[0] = next;
            return next != null;
        });
        assertEquals(com.symevio.regulator.other.FullImageSlider.class.getName(), started[0].getComponent().getClassName());
        // The document travels as a Serializable extra under "document", and its name must match
        // the linked file.
        assertEquals("Brand guide.pdf", ((com.symevio.regulator.objects.Document) started[0].getSerializableExtra("document")).name);
    }
}
