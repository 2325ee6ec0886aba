/*
 * Builds a left-side sliding menu on the host activity, loads the MainMenu fragment into it, and
 * keeps its look and counters in step with Settings. The constructor attaches the menu, applies
 * animation settings through reloadSideMenu, and shows a spinner and loading text, then posts the
 * fragment swap, which hides them. Each time the menu finishes opening, refreshMenu fetches menu
 * info, copies counts, brands and access into Settings.loginResult and has the fragment redraw.
 * The keyboard is hidden as the menu starts opening. The Context is cast to FragmentActivity
 * throughout, so it must be one.
 */
package com.symevio.regulator.extra.globalClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.AutoResizeTextView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.extra.widgetClasses.slidingMenu.SlidingMenu;
import com.symevio.regulator.menu.MainMenu;
import com.symevio.regulator.objects.Access;
import com.symevio.regulator.objects.Brand;
import com.symevio.regulator.objects.MediaTypes;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kotlin.Unit;

public class SideMenu {
    /**
     * Starts true for every instance, so each constructor call posts the fragment load exactly
     * once.
     */
    private boolean firstTime = true;
    private final Context mContext;
    /**
     * Created with this object and reused, so refreshMenu and changeColors refresh the same
     * fragment that was loaded into the menu.
     */
    private final MainMenu mFragment = new MainMenu();
    private final SlidingMenu mSlidingMenu;
    private final LoadingWheel mSpinner;
    private final AutoResizeTextView mTxtLoadingText;
    private final FrameLayout mBackFrame;

    public SideMenu(Context context) {
        mContext = context;
        mSlidingMenu = new SlidingMenu(mContext);
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        mSlidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_offset);
        mSlidingMenu.attachToActivity((FragmentActivity) mContext, SlidingMenu.SLIDING_CONTENT);
        // setMenu installs the side_menu layout, so the lookups below for the spinner, text and
        // back frame must come after it.
        mSlidingMenu.setMenu(R.layout.side_menu);

        // reloadSideMenu only touches mSlidingMenu, so it can run before the view fields are
        // assigned.
        reloadSideMenu();
        mSpinner = mSlidingMenu.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();
        mTxtLoadingText = mSlidingMenu.findViewById(R.id.txtLoadingText);
        mTxtLoadingText.setText(context.getString(R.string.loading_menu));
        mTxtLoadingText.setTextColor(Settings.getSideMenuTextColor(mContext));
        mBackFrame = mSlidingMenu.findViewById(R.id.back_frame);
        mBackFrame.setBackgroundColor(Settings.getSideMenuBackgroundColor(mContext));

        if(firstTime) {
            firstTime = false;
            new loadFragment().execute();
        }

        // refreshMenu runs once the menu is fully open; hideKeyboard runs as opening begins.
        mSlidingMenu.setOnOpenedListener(this::refreshMenu);
        mSlidingMenu.setOnOpenListener(this::hideKeyboard);

    }

    public void showSlidingMenu(){
        if(!mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showMenu();
        }
    }

    private void hideKeyboard(){
        View view = ((FragmentActivity)mContext).getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
            if(imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void refreshMenu(){
        // The callback is a Kotlin function, so every exit returns Unit.INSTANCE; a null response
        // leaves the menu as it was.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, "app/menu-info", null, response -> {
            if(response == null) return Unit.INSTANCE;
            final Gson gson = new Gson();
            RefreshMenuMappingObject refreshMenuMappingObject;
            try {
                refreshMenuMappingObject = gson.fromJson(response.toString(), RefreshMenuMappingObject.class);
            } catch (JsonSyntaxException ignored) {
                return Unit.INSTANCE;
            }
            // Skipped when loginResult is null; the copy below also reads loginResult.user, which
            // must be set.
            if (refreshMenuMappingObject != null && Settings.loginResult != null) {
                Settings.loginResult.cartQuantity = refreshMenuMappingObject.cartQuantity;
                Settings.loginResult.unreadNotificationCount = refreshMenuMappingObject.unreadNotificationCount;
                Settings.loginResult.unreadDirectMessagesCount = refreshMenuMappingObject.unreadDirectMessagesCount;
                Settings.loginResult.user.brands = refreshMenuMappingObject.brands;
                Settings.loginResult.user.access = refreshMenuMappingObject.data;
                mFragment.refreshAdapter();
            }
            return Unit.INSTANCE;
        });
    }

    public void reloadSideMenu(){
        mSlidingMenu.setFadeDegree(Settings.getSideMenuFadeDegree(mContext));
        mSlidingMenu.setBehindScrollScale(Settings.getSideMenuBehindScrollDegree(mContext));
        // The setting is a string flag: only "1" turns on the shadow, and any other value sets its
        // width to zero.
        if(Settings.getSideMenuShadow(mContext).equals("1")) {
            mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
            mSlidingMenu.setShadowDrawable(R.drawable.side_menu_shadow);
        }else{
            mSlidingMenu.setShadowWidth(0);
        }

        // Cubic ease-out. For t = 0.5: t - 1 = -0.5, cubed is -0.125, plus 1 gives 0.875, so the
        // motion is quick at first and slows near the end.
        Interpolator interpolator = t -> {
            t -= 1.0f;
            return t * t * t + 1.0f;
        };
        // Slide Up Animation
        if(Settings.getSideMenuSlideAnimation(mContext).equals("1") && Settings.getSideMenuZoomAnimation(mContext).equals("1")){
            SlidingMenu.CanvasTransformer transformer = (canvas, percentOpen) -> {
                // Filling with the background colour first covers whatever shows behind the
                // sliding or shrinking menu.
                canvas.drawColor(Settings.getSideMenuBackgroundColor(mContext));
                // At percentOpen 0.5 the menu sits 12.5% of the height below its place (1 -
                // 0.875), and the offset reaches 0 when fully open.
                canvas.translate(0, canvas.getHeight() * (1 - interpolator.getInterpolation(percentOpen)));
                // Scale runs from 0.5 when closed to 1.0 when open, so halfway gives 0.75, centred
                // on the canvas.
                float scale = (float) (percentOpen * 0.5 + 0.5);
                canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
            };
            mSlidingMenu.setBehindCanvasTransformer(transformer);
        } else if(Settings.getSideMenuSlideAnimation(mContext).equals("1")){
            SlidingMenu.CanvasTransformer transformer = new SlidingMenu.CanvasTransformer() {
                @Override
                public void transformCanvas(Canvas canvas, float percentOpen) {
                    canvas.drawColor(Settings.getSideMenuBackgroundColor(mContext));
                    canvas.translate(0, canvas.getHeight() * (1 - interpolator.getInterpolation(percentOpen)));
                }
            };
            mSlidingMenu.setBehindCanvasTransformer(transformer);
        } else if (Settings.getSideMenuZoomAnimation(mContext).equals("1")){
            SlidingMenu.CanvasTransformer transformer = (canvas, percentOpen) -> {
                canvas.drawColor(Settings.getSideMenuBackgroundColor(mContext));
                float scale = (float) (percentOpen * 0.5 + 0.5);
                canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
            };
            mSlidingMenu.setBehindCanvasTransformer(transformer);
        }else {
            // With both flags off the transformer is cleared, so a reload drops any earlier
            // animation.
            mSlidingMenu.setBehindCanvasTransformer(null);
        }
    }

    /**
     * Re-applies the current Settings colours to the views found in the constructor and to the
     * fragment's list.
     */
    public void changeColors(){
        mBackFrame.setBackgroundColor(Settings.getSideMenuBackgroundColor(mContext));
        mFragment.refreshAdapter();
        mTxtLoadingText.setTextColor(Settings.getSideMenuTextColor(mContext));
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
    }

    /**
     * Gson target for app/menu-info: keys map through SerializedName, while brands and data map by
     * field name.
     */
    private static class RefreshMenuMappingObject implements Serializable {
        @SerializedName("cart_quantity")
        public String cartQuantity;
        @SerializedName("notifications_unread")
        public String unreadNotificationCount;
        @SerializedName("unread_direct_messages_count")
        public String unreadDirectMessagesCount;
        public List<Brand> brands;
        public List<Access> data;
        @SerializedName("media_types")
        public List<MediaTypes> mediaTypes;
    }

    /**
     * doInBackground does nothing, so this only defers the fragment swap to onPostExecute on the
     * main thread; commitAllowingStateLoss lets the swap go through even if the activity has
     * already saved its state.
     */
    private class loadFragment extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(Void... params) {
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // onPostExecute runs on the main thread, where the fragment manager is used and the
            // views can be hidden.
            ((FragmentActivity)mContext).getSupportFragmentManager().beginTransaction().
                    replace(R.id.menu_frame, mFragment).
                    commitAllowingStateLoss();
            // Hidden here, once the swap is committed, so the loading state stays visible until
            // the fragment is in place.
            mSpinner.setVisibility(View.GONE);
            mTxtLoadingText.setVisibility(View.GONE);
        }
    }
}
