/*
 * Binds the header views of a modal screen, found by id in the given Activity's layout: the frame,
 * a cancel button, an auto-resizing title and an option button. setValues paints each of them with
 * the theme colour from Settings, sets their texts, and hides the option button when its text is
 * empty. The other setters change the title, option text, visibility or click listeners
 * afterwards. A static weak reference lets showOptionBtn toggle the most recently built bar's
 * option button without an instance, and it does not keep that view alive. The context must be an
 * Activity whose layout holds all the given ids.
 */
package com.symevio.regulator.extra.globalClasses;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.widgetClasses.AutoResizeTextView;

public class CustomModalActionBar {
    /**
     * The static reference tracks the most recently constructed bar's option button, which
     * showOptionBtn acts on; each instance acts on its own option button.
     */
    private static WeakReference<TextView> sLastBtnOption;
    private TextView mBtnOption;
    private TextView mBtnCancel;
    private AutoResizeTextView mTxtLayoutName;
    private FrameLayout mFrameHeader;
    private Context mContext;

    // mUnusedViewId is accepted but not used
    public CustomModalActionBar(Context context, int mFrameHeaderId, int mUnusedViewId, int mCancelBtnId, int mTxtTitleId, int mOptionId){
        mContext = context;
        mFrameHeader = ((Activity) context).findViewById(mFrameHeaderId);
        mBtnCancel = ((Activity) context).findViewById(mCancelBtnId);
        mTxtLayoutName = ((Activity) context).findViewById(mTxtTitleId);
        mBtnOption = ((Activity) context).findViewById(mOptionId);
        // Each construction overwrites the static reference, so earlier bars can no longer be
        // reached through showOptionBtn.
        sLastBtnOption = new WeakReference<>(mBtnOption);
    }

    /**
     * Each view gets the theme colour separately, so all four match the colour Settings returns at
     * the time of this call.
     */
    public void setValues(String titleValue, String cancelBtnValue, String optionBtnValue){
        mFrameHeader.setBackgroundColor(Settings.getThemeColor(mContext));

        mBtnCancel.setBackgroundColor(Settings.getThemeColor(mContext));
        mBtnCancel.setText(cancelBtnValue);

        mTxtLayoutName.setBackgroundColor(Settings.getThemeColor(mContext));
        mTxtLayoutName.setText(titleValue);

        mBtnOption.setBackgroundColor(Settings.getThemeColor(mContext));
        // optionBtnValue must be non-null; an empty string hides the button, and any other value
        // shows it with that text.
        if(optionBtnValue.equals("")) {
            mBtnOption.setVisibility(View.GONE);
        }else{
            mBtnOption.setVisibility(View.VISIBLE);
            mBtnOption.setText(optionBtnValue);
        }
    }

    /**
     * Lets the title wrap onto several lines and shrink down to minTextSize. The header height is
     * set to wrap content, so it grows with the title instead of clipping it.
     */
    public void setFullTitle(float minTextSize) {
        mTxtLayoutName.setMinTextSize(minTextSize);
        mTxtLayoutName.setSingleLine(false);
        ViewGroup.LayoutParams mLayoutParams = mFrameHeader.getLayoutParams();
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mFrameHeader.setLayoutParams(mLayoutParams);
    }

    public void setTitle(String mTitle){
        mTxtLayoutName.setText(mTitle);
    }

    public void setCancelAction(View.OnClickListener onClickListener){
        mBtnCancel.setOnClickListener(onClickListener);
    }

    public void setOptionAction(View.OnClickListener onClickListener){
        mBtnOption.setOnClickListener(onClickListener);
    }

    public static void showOptionBtn(boolean mVisible){
        // Returns quietly if no bar has been built yet or its button has already been
        // garbage-collected.
        TextView mLastBtnOption = sLastBtnOption == null ? null : sLastBtnOption.get();
        if(mLastBtnOption == null)
            return;
        if(mVisible)
            mLastBtnOption.setVisibility(View.VISIBLE);
        else
            mLastBtnOption.setVisibility(View.GONE);
    }

    public void setOptionBtnTitle(String mTitle){
        mBtnOption.setText(mTitle);
    }

    public String getOptionBtnTitle(){
        return mBtnOption.getText().toString();
    }

    public void setOptionBtnVisible(){
        mBtnOption.setVisibility(View.VISIBLE);
    }

    public void setOptionBtnGone(){
        mBtnOption.setVisibility(View.GONE);
    }
}
