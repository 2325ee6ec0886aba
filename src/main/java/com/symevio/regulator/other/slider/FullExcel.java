/*
 * Shows a spreadsheet document full screen by passing its path to an online Office document viewer
 * inside a WebView. onCreate reads the Document from the launching intent and fills a modal header
 * whose cancel button closes the screen. It then sets up the WebView to start zoomed out over a
 * wide page with pinch zoom, and loads the viewer URL built from the path. Cancel and back both
 * finish with the same push-down exit animation.
 */
package com.symevio.regulator.other.slider;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.objects.Document;

public class FullExcel extends FragmentActivity {

    private Document mAttachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_excel);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The intent must carry a Document under "document", because its name and path are
            // read unconditionally below.
            this.mAttachment = (Document) extras.getSerializable("document");
        }

        CustomModalActionBar header = new CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        header.setValues(this.mAttachment.name, getString(R.string.close), "");
        header.setCancelAction(f -> {
            finish();
            overridePendingTransition(0, R.anim.push_down);
        });

        WebView webView = (WebView) findViewById(R.id.webView);
        // A scale of 1, together with overview mode and the wide viewport set below, starts the
        // page zoomed out so its full width fits on screen.
        webView.setInitialScale(1);
         webView.getSettings().setJavaScriptEnabled(true);
         webView.getSettings().setLoadWithOverviewMode(true);
         webView.getSettings().setUseWideViewPort(true);
         webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
         webView.setScrollbarFadingEnabled(false);
         webView.getSettings().setBuiltInZoomControls(true);
         // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
         webView.getSettings().setDisplayZoomControls(false);

         // A '/' is inserted after the first six characters of the path, so the path needs at
         // least six characters or substring throws.
         String url = this.mAttachment.path.substring(0, 6)+"/"+this.mAttachment.path.substring(6, mAttachment.path.length());
         // The whole path is percent-encoded so it can travel in the src query parameter.
         // Reserved characters such as '/', ':', '&', '#', '%' and space are all escaped.
         url = Uri.encode(url);
         url = "https://view.officeapps.live.com/op/embed.aspx?src=" + url + "&iframe=true&width=768&height=360";

         webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_down);
    }

}
