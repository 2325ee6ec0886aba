/*
 * Looks up an activity's header views by id once and styles them for a numbered screen type.
 * setValues applies the theme colour and chooses the back and extra icons and their visibility
 * from the type. It then sets the title and shows the option button only when it has a label. The
 * other methods attach click listeners or adjust the title and option button later. Until
 * setValues runs, the views keep their layout state.
 */
package com.symevio.regulator.extra.globalClasses;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.widgetClasses.AutoResizeTextView;

public class CustomActionBar {
    private Context mContext;
    private ImageView mBtnBack, mBtnExtra;
    private TextView mBtnOption;
    private AutoResizeTextView mTxtLayoutName;
    private int mType;
    private FrameLayout mFrameHeader;

    /**
     * The context must be an Activity, or the cast throws, and its current layout must hold every
     * id passed in. The type picks the branch that setValues takes.
     */
    public CustomActionBar(Context context,
                           int idframeHead,
                           int type,
                           int idBtnBack,
                           int idTxtName,
                           int idBtnOption,
                           int idBtnExtra) {
        mContext = context;
        mFrameHeader = ((Activity) mContext).findViewById(idframeHead);
        mType = type;
        mBtnBack = ((Activity) mContext).findViewById(idBtnBack);
        mTxtLayoutName = ((Activity) mContext).findViewById(idTxtName);
        mBtnOption = ((Activity) mContext).findViewById(idBtnOption);
        mBtnExtra = ((Activity) mContext).findViewById(idBtnExtra);

    }

    /**
     * Each call reads Settings.getThemeColor again for every view it paints.
     */
    public void setValues(String textName, String optionName) {
        mFrameHeader.setBackgroundColor(Settings.getThemeColor(mContext));
        mBtnBack.setBackgroundColor(Settings.getThemeColor(mContext));
        // these screen types show the menu icon instead of the back chevron
        if (mType == 0 || mType == 2 ||
                mType == 5 || mType == 8 ||
                mType == 9)
            mBtnBack.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_menu));
        else
            mBtnBack.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_chevron_left));

        // Types 2, 3, 5, 7, 8, 9 and 10 set the extra icon. Type 6 makes the extra button visible
        // with the drawable the layout gave it. Type 4 hides it, and types 0, 1 and any other
        // value hide it too. The back button's visibility is set only for types 4, 6, 7 and 8. For
        // example, type 5 gives a menu icon on the back button and a visible plus on the extra
        // button.
        if (mType == 2) {
            mBtnExtra.setVisibility(View.VISIBLE);
            mBtnExtra.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_trash));
        } else if (mType == 3) {
            mBtnBack.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_chevron_left));
            mBtnExtra.setVisibility(View.VISIBLE);
            mBtnExtra.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_plus));
        } else if (mType == 4) {
            // Type 4 leaves only the title and the option button in the header.
            mBtnBack.setVisibility(View.GONE);
            mBtnExtra.setVisibility(View.GONE);


        } else if (mType == 5) {
            mBtnExtra.setVisibility(View.VISIBLE);
            mBtnExtra.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_plus));
        } else if (mType == 6) {
            mBtnBack.setVisibility(View.VISIBLE);
            mBtnExtra.setVisibility(View.VISIBLE);
        } else if (mType == 7) {
            mBtnBack.setVisibility(View.VISIBLE);
            mBtnExtra.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.content_copy));
            mBtnExtra.setVisibility(View.VISIBLE);
        } else if (mType == 8) {
            mBtnExtra.setVisibility(View.VISIBLE);
            mBtnExtra.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.content_copy));
            mBtnBack.setVisibility(View.VISIBLE);
        }else if (mType == 9) {
            mBtnExtra.setVisibility(View.VISIBLE);
            mBtnExtra.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_filter));
        }else if (mType == 10) {
            mBtnExtra.setVisibility(View.VISIBLE);
            mBtnExtra.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_filter));
        } else {
            mBtnExtra.setVisibility(View.GONE);
        }


        mTxtLayoutName.setBackgroundColor(Settings.getThemeColor(mContext));
        mBtnOption.setBackgroundColor(Settings.getThemeColor(mContext));
        mTxtLayoutName.setText(textName);
        // A null optionName throws here. An empty one hides the option button, and any other text
        // shows the button with that label.
        if (optionName.equals(""))
            mBtnOption.setVisibility(View.GONE);
        else {
            mBtnOption.setVisibility(View.VISIBLE);
            mBtnOption.setText(optionName);
        }


    }

    /**
     * Each setter replaces any listener already set on the view found in the constructor.
     */
    public void setBackAction(View.OnClickListener onBtnBack) {
        mBtnBack.setOnClickListener(onBtnBack);
    }

    public void setOptionAction(View.OnClickListener onBtnOption) {
        mBtnOption.setOnClickListener(onBtnOption);
    }

    public void setExtraAction(View.OnClickListener onBtnExtra) {
        mBtnExtra.setOnClickListener(onBtnExtra);
    }

    /**
     * This overrides the visibility chosen in setValues, so it has to run after it.
     */
    public void showOptionBtn(boolean show) {
        if (show) {
            mBtnOption.setVisibility(View.VISIBLE);
        } else
            mBtnOption.setVisibility(View.GONE);
    }

    public void showExtraBtn(boolean show) {
        if (show)
            mBtnExtra.setVisibility(View.VISIBLE);
        else
            mBtnExtra.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        mTxtLayoutName.setText(title);
    }

    public void setOptionBtnTitle(String title) {
        mBtnOption.setText(title);
    }

    public void setOptionBtnVisible() {
        mBtnOption.setVisibility(View.VISIBLE);
    }

    /**
     * 30 is in scaled pixels, the unit TextView.setTextSize uses by default.
     */
    public void addBtnTextSize() {
        mBtnOption.setTextSize(30);
    }

    public void setOptionBtnGone() {
        mBtnOption.setVisibility(View.GONE);
    }
}
