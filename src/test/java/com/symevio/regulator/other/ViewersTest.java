/*
 * Robolectric tests that open the app's viewers (image, video, music, web page and full-screen
 * comment editor) from intents and check that each starts, closes, loads or returns what it
 * should. Each test logs in first; open() points the given intent at the wanted activity class and
 * runs it through setup. Documents come from document(), which fills id, name, hash and path from
 * one file name.
 */
package com.symevio.regulator.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.objects.Document;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.symevio.regulator.objects.Link;
import com.symevio.regulator.other.slider.FullMusic;
import com.symevio.regulator.other.slider.FullVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class ViewersTest extends AppTest {

    /**
     * Every field derives from the one name: for "site.jpg" the hash is "hsite.jpg" and the path
     * ends in files/site.jpg.
     */
    private static Document document(String name) {
        Document document = new Document();
        document.id = name;
        document.name = name;
        document.hash = "h" + name;
        document.path = "production/project/101/files/" + name;
        return document;
    }

    /**
     * setClass changes the target of the passed intent itself, so callers build intents with
     * extras only.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void imageVideoAndMusicViewersOpenTheDocument() throws Exception {
        login();
        Document photo = document("site.jpg");
        FullImage image = open(FullImage.class, new Intent().putExtra("document", photo));
        // Each viewer must be finishing once its cancel button is pressed.
        image.findViewById(R.id.btnCancel).performClick();
        assertTrue(image.isFinishing());

        FullVideo video = open(FullVideo.class, new Intent().putExtra("document", document("walk.mp4")));
        video.findViewById(R.id.btnCancel).performClick();
        assertTrue(video.isFinishing());

        FullMusic music = open(FullMusic.class, new Intent().putExtra("document", document("jingle.mp3")));
        music.findViewById(R.id.btnCancel).performClick();
        assertTrue(music.isFinishing());
    }

    @Test
    public void webViewLoadsTheLink() throws Exception {
        login();
        MyWebView web = open(MyWebView.class, new Intent().putExtra("url", "www.example.com/terms"));
        WebView view = web.findViewById(R.id.webView);
        assertEquals("https://www.example.com/terms", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void musicViewerPreparesThePlayer() throws Exception {
        login();
        FullMusic music = open(FullMusic.class, new Intent().putExtra("document", document("jingle.mp3")));
        // The player is taken from the PlayerView on video_view.
        Player player = ((PlayerView) music.findViewById(R.id.video_view)).getPlayer();
        // Prepared, the player buffers or reports why it cannot; unprepared, it stays idle.
        assertTrue(player.getPlaybackState() != Player.STATE_IDLE || player.getPlayerError() != null);
    }

    @Test
    public void webViewKeepsAPlainHttpLink() throws Exception {
        login();
        MyWebView web = open(MyWebView.class, new Intent().putExtra("url", "http://www.example.com/terms"));
        assertEquals("http://www.example.com/terms", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void fullCommentInputHandsBackTheText() throws Exception {
        login();
        // Opens with the text "draft" and empty document and link lists.
        FullCommentInput input = open(FullCommentInput.class, new Intent().putExtra("text", "draft")
                .putExtra("documents", new ArrayList<Document>()).putExtra("links", new ArrayList<Link>()));
        EditText text = input.findViewById(R.id.editCommentText);
        assertEquals("draft", text.getText().toString());
        text.setText("final words");
        // Done must return RESULT_OK with the edited text under "text" and save set to true; the
        // default false in getBooleanExtra makes a missing extra fail the test.
        input.findViewById(R.id.txtDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("final words", shadowOf(input).getResultIntent().getStringExtra("text"));
        assertTrue(shadowOf(input).getResultIntent().getBooleanExtra("save", false));
    }
}
