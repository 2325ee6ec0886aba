/*
 * Plays a stored video full screen from a temporary signed link. onCreate reads the Document from
 * the intent and builds a modal header whose cancel button releases the player and closes the
 * screen. It asks S3FileDownloader for a presigned URL for the document's object key, then hands
 * that URL to a new ExoPlayer shown in the PlayerView. Cancel, back and destroy each release the
 * player and set it to null, so the later paths skip it.
 */
package com.symevio.regulator.other.slider;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Document;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

public class FullVideo extends FragmentActivity {
    private Document mDocument;
    private ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The intent must carry a Document under "document", because its name and key are read
            // unconditionally below.
            this.mDocument = (Document) extras.getSerializable("document");
        }

        CustomModalActionBar header = new CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        header.setValues(this.mDocument.name, getString(R.string.close), "");
        header.setCancelAction(f -> {
            if (player != null) {
                player.release();
                player = null;
            }

            finish();
            overridePendingTransition(0, R.anim.push_down);
        });

        new S3FileDownloader();
        // The link is built from oKey() rather than from the document path, so playback depends on
        // the object key being set.
        String uriStr = S3FileDownloader.generatePresignedUrl(this.mDocument.oKey());
        Uri uri = Uri.parse(uriStr);

        LoadingWheel spinner = findViewById(R.id.spinner);
        // The spinner is hidden right away, before playback has begun.
        spinner.setVisibility(View.GONE);

        PlayerView videoView = findViewById(R.id.video_view);
        player = new ExoPlayer.Builder(this).build();

        videoView.setPlayer(player);

        MediaItem mediaItem = MediaItem.fromUri(uri);
        player.addMediaItem(mediaItem);
        // prepare starts loading the single queued item, and play lets playback begin as soon as
        // enough of it is buffered.
        player.prepare();
        player.play();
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
