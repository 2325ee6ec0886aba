/*
 * Stand-in for Tapadoo's Alerter, which no registry serves. Written from the app's calls: a
 * banner with a title and a text that drops in over the top of an activity, hides itself after a
 * while, takes a click, and can be swiped away sideways.
 */
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Alerter {
    /** The banner on screen now, if any: there is one at a time, as Alerter.hide() implies. */
    private static LinearLayout sShown;

    private final Activity mActivity;
    private String mTitle;
    private String mText;
    private long mDuration = 3000;
    private View.OnClickListener mOnClickListener;
    private boolean mSwipeToDismiss;

    private Alerter(Activity activity) {
        mActivity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(String title) {
        mTitle = title;
        return this;
    }

    public Alerter setText(String text) {
        mText = text;
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        mDuration = milliseconds;
        return this;
    }

    public Alerter setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    public Alerter enableSwipeToDismiss() {
        mSwipeToDismiss = true;
        return this;
    }

    /** May be called from any thread: the banner is put up on the activity's UI thread. */
    public void show() {
        // show() gives back nothing in this stub, unlike Alerter, whose show() returns the Alert
        // it puts up.
        mActivity.runOnUiThread(() -> {
            if (mActivity.isFinishing()) return;
            hideNow();
            LinearLayout banner = makeBanner();
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(banner,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            sShown = banner;
            banner.setTranslationY(-400f);
            banner.animate().translationY(0f).setDuration(250).start();
            // When its time is up the banner is removed at once, with no exit animation, unlike
            // Alerter, which by default slides it out to the top.
            banner.postDelayed(() -> remove(banner), mDuration);
        });
    }

    public static void hide() {
        LinearLayout banner = sShown;
        if (banner != null) banner.post(() -> remove(banner));
    }

    private static void hideNow() {
        if (sShown != null) remove(sShown);
    }

    private static void remove(View banner) {
        if (banner.getParent() instanceof ViewGroup) ((ViewGroup) banner.getParent()).removeView(banner);
        if (sShown == banner) sShown = null;
    }

    private LinearLayout makeBanner() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout banner = new LinearLayout(mActivity);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setBackgroundColor(Color.rgb(0x30, 0x3F, 0x9F));
        int statusBar = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int top = statusBar != 0 ? mActivity.getResources().getDimensionPixelSize(statusBar) : 0;
        banner.setPadding(padding, top + padding, padding, padding);
        banner.setElevation(8 * density);
        if (mTitle != null) {
            TextView title = new TextView(mActivity);
            title.setText(mTitle);
            title.setTextColor(Color.WHITE);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(16);
            banner.addView(title);
        }
        if (mText != null) {
            TextView text = new TextView(mActivity);
            text.setText(mText);
            text.setTextColor(Color.WHITE);
            text.setTextSize(14);
            banner.addView(text);
        }
        if (mOnClickListener != null) banner.setOnClickListener(mOnClickListener);
        banner.setClickable(true);
        if (mSwipeToDismiss) banner.setOnTouchListener(new SwipeToDismiss());
        return banner;
    }

    /** Follows a sideways drag; past a third of the width the banner goes, else it springs back. */
    private static final class SwipeToDismiss implements View.OnTouchListener {
        private float mDownX;
        private boolean mDragging;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            float slop = 8 * view.getResources().getDisplayMetrics().density;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    if (Math.abs(dx) > slop) mDragging = true;
                    if (mDragging) {
                        view.setTranslationX(dx);
                        view.setAlpha(1f - Math.min(1f, Math.abs(dx) / view.getWidth()));
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!mDragging) return false;
                    mDragging = false;
                    if (Math.abs(view.getTranslationX()) > view.getWidth() / 3f) {
                        remove(view);
                    } else {
                        view.animate().translationX(0f).alpha(1f).setDuration(150).start();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
