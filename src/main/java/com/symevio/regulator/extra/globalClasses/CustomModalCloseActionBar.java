/*
 * Binds a modal header with a close button instead of cancel. The views are found by id in the
 * given Activity, which must contain them all. setValues paints the views with the theme colour
 * from Settings, fixes the close button text to the close string resource, and shows the option
 * button only for non-empty text. setOptionText later decides visibility through
 * Validator.stringIsSet instead of an empty-string test. Each instance works only on its own
 * views; nothing is shared between instances.
 */
package com.symevio.regulator.extra.globalClasses;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.widgetClasses.AutoResizeTextView;

public class CustomModalCloseActionBar {
    private TextView mBtnClose;
    private AutoResizeTextView mTxtLayoutName;
    private FrameLayout mFrameHeader;
    private TextView mBtnOption;
    private Context mContext;

    public CustomModalCloseActionBar(Context context, int mFrameHeaderId, int mCloseBtnId, int mTxtTitleId, int mOptionId){
        mContext = context;
        mFrameHeader = ((Activity) context).findViewById(mFrameHeaderId);
        mBtnClose = ((Activity) context).findViewById(mCloseBtnId);
        mTxtLayoutName = ((Activity) context).findViewById(mTxtTitleId);
        mBtnOption = ((Activity) context).findViewById(mOptionId);
    }

    public void setValues(String mTitle, String optionBtnValue){
        mFrameHeader.setBackgroundColor(Settings.getThemeColor(mContext));

        mBtnClose.setBackgroundColor(Settings.getThemeColor(mContext));
        mBtnClose.setText(R.string.close);

        mTxtLayoutName.setBackgroundColor(Settings.getThemeColor(mContext));
        mTxtLayoutName.setText(mTitle);

        mBtnOption.setBackgroundColor(Settings.getThemeColor(mContext));
        // optionBtnValue must be non-null; an empty string hides the option button.
        if(optionBtnValue.equals("")) {
            mBtnOption.setVisibility(View.GONE);
        } else {
            mBtnOption.setVisibility(View.VISIBLE);
            mBtnOption.setText(optionBtnValue);
        }
    }

    public void setCloseAction(View.OnClickListener onClickListener){
        mBtnClose.setOnClickListener(onClickListener);
    }

    public void setOptionAction(View.OnClickListener onClickListener){
        mBtnOption.setOnClickListener(onClickListener);
    }

    public void setOptionText(String mText) {
        // Visibility follows Validator.stringIsSet here, so the result may differ from setValues
        // for the same input.
        if(Validator.stringIsSet(mText)){
            mBtnOption.setVisibility(View.VISIBLE);
            mBtnOption.setText(mText);
        } else {
            mBtnOption.setVisibility(View.GONE);
        }
    }

    public void setTitle(String mTitle) {
        mTxtLayoutName.setText(mTitle);
    }
}
