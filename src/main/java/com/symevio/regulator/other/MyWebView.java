/*
 * Shows the web page named by the intent's "url" extra in a WebView, with a header titled by that
 * URL's host and a full-screen loading dialog over it while pages load. onCreate first makes sure
 * the URL has a scheme, then sets up the header, enables script and DOM storage, and starts the
 * load. It then builds the loading dialog and attaches a WebViewClient that shows the dialog when
 * a page starts and dismisses it when the page finishes. The header's back button, the dialog's
 * back button and the system back key all close the activity with the same slide animation.
 */
package com.symevio.regulator.other;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.widgetClasses.AutoResizeTextView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

import java.net.MalformedURLException;
import java.net.URL;

public class MyWebView extends FragmentActivity {

    private String mUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUrl = extras.getString("url");
        }

        // ADD https:
        if (!mUrl.startsWith("https://") && !mUrl.startsWith("http://")) {
            mUrl = "https://" + mUrl;
        }

        //SET HOST FOR HEADER
        String host = "";
        try {
            host = new URL(mUrl).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        //SETUP TOP NAV BAR
        CustomActionBar customActionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        customActionBar.setValues(host, "");
        customActionBar.setBackAction(view -> {
            finish();
            // Called after finish() so this exit uses the slide-out animation instead of the
            // default one.
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        WebView webView = findViewById(R.id.webView);
        // DOM storage and JavaScript are enabled so pages that depend on script and web storage
        // can run.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setVerticalScrollBarEnabled(false);
        // Pages may open windows from script; with multiple windows not supported, such requests
        // load in this WebView.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setSupportZoom(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // The load starts before the loading dialog and the client exist; the explicit
        // dialog.show() below covers this first page.
        webView.loadUrl(mUrl);

        //SPINNER

        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading_with_header);
        dialog.getWindow().getAttributes().windowAnimations = R.style.FadeStyle;
        // Not cancelable, so the back key does not dismiss it; while it is up, its own back button
        // is the way out.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // The dialog fills the screen, nothing behind it is dimmed, and its window background is
        // transparent, so its layout draws the whole overlay.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout llHeader = dialog.findViewById(R.id.llHeader);
        llHeader.setBackgroundColor(Settings.getThemeColor(this));

        AutoResizeTextView txtLayoutName = dialog.findViewById(R.id.txtLayoutName);
        try {
            // Uses the same host derivation as the header, so both titles match; a malformed URL
            // leaves the text unset.
            txtLayoutName.setText(new URL(mUrl).getHost());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        ImageView btnBack = dialog.findViewById(R.id.btnBack);
        btnBack.setBackgroundColor(Settings.getThemeColor(this));
        btnBack.setImageResource(R.drawable.zzz_chevron_left);
        btnBack.setColorFilter(Color.WHITE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finish() so the dialog's window is not left attached to a
                // finishing activity.
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
            }
        });

        AutoResizeTextView txtLoadingText = dialog.findViewById(R.id.txtLoadingText);
        txtLoadingText.setText(getString(R.string.loading_web_page));

        LoadingWheel spinner = dialog.findViewById(R.id.spinner);
        spinner.setBarColor(Settings.getThemeColor(this));
        spinner.setRimColor(Settings.getThemeAlphaColor(this));
        spinner.spin();

        //END SPINNER

        dialog.show();

        // Each navigation, including link clicks and redirects, fires onPageStarted again and
        // shows the dialog; onPageFinished hides it.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the new URL itself rather than passing it
                // to another app.
                return false;
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of stepping back through the WebView's page
        // history.
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

}
