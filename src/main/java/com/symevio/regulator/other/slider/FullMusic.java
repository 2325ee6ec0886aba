/*
 * Plays a media file full screen with an ExoPlayer that streams directly from the document's path.
 * onCreate reads the Document from the intent and sets up a modal header whose cancel button
 * releases the player and closes the screen. It also hides the loading spinner and starts playback
 * as soon as the source is prepared. The player is released on cancel, on back and on destroy, and
 * each path sets it to null afterwards. Because of the null check, whichever path runs first frees
 * the player and the later paths do nothing.
 */
package com.symevio.regulator.other.slider;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Document;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class FullMusic extends FragmentActivity {
    private Document mAttachment;
    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the video screen layout, which provides the header, spinner and player view
        // looked up below.
        setContentView(R.layout.activity_full_video);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The intent must carry a Document under "document", because its name and path are
            // used without a null check.
            this.mAttachment = (Document) extras.getSerializable("document");
        }

        CustomModalActionBar header = new CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        header.setValues(this.mAttachment.name, getString(R.string.close), "");
        header.setCancelAction(f -> {
            if (player != null) {
                player.release();
                player = null;
            }

            finish();
            overridePendingTransition(0, R.anim.push_down);
        });

        LoadingWheel spinner = findViewById(R.id.spinner);
        spinner.setVisibility(View.GONE);

        // The data source factory carries the app's user agent, and the progressive media source
        // below reads the file as a single stream through it.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "CloudinaryExoplayer"));

        player = new SimpleExoPlayer.Builder(this).build();

        PlayerView videoView = findViewById(R.id.video_view);
        videoView.setPlayer(player);

        Uri uri = Uri.parse(mAttachment.path);

        MediaItem mediaItem = MediaItem.fromUri(uri);
        // ProgressiveMediaSource suits plain single-file media rather than adaptive streaming
        // formats.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);

        player.setMediaSource(mediaSource);
        player.prepare();
        // With play-when-ready set, playback starts on its own once preparation finishes.
        player.setPlayWhenReady(true);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_down);

        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

}
