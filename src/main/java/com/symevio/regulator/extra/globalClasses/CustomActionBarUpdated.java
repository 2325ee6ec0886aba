/*
 * Looks up an activity's header views by id: separate menu, back and cancel buttons, and two extra
 * icon buttons. It styles them for a numbered screen type. setValues applies the theme colour and
 * runs one type chain for the menu, back and cancel buttons and a second for the extra icons. It
 * then sets the title and decides the option and cancel buttons from their labels. The other
 * methods attach listeners or change the title and option button later. All fields are final, so
 * the type and views stay fixed for the bar's life.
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

public class CustomActionBarUpdated {
    private final Context mContext;
    private final ImageView mBtnBack, mBtnMenu, mBtnExtra, mBtnExtra2;
    private final TextView mBtnOption, mBtnCancel;
    private final AutoResizeTextView mTxtLayoutName;
    private final int mType;
    private final FrameLayout mFrameHeader;

    /**
     * The context must be an Activity, or the cast throws, and each id must resolve in its current
     * layout, since setValues calls methods on every view.
     */
    public CustomActionBarUpdated(Context context,
                                  int idFrameHead,
                                  int type,
                                  int idBtnCancel,
                                  int idBtnMenu,
                                  int idBtnBack,
                                  int idTxtName,
                                  int idBtnOption,
                                  int idBtnExtra,
                                  int idBtnExtra2) {
        mContext = context;
        mFrameHeader = ((Activity) mContext).findViewById(idFrameHead);
        mType = type;
        mBtnCancel = ((Activity) mContext).findViewById(idBtnCancel);
        mBtnMenu = ((Activity) mContext).findViewById(idBtnMenu);
        mBtnBack = ((Activity) mContext).findViewById(idBtnBack);
        mTxtLayoutName = ((Activity) mContext).findViewById(idTxtName);
        mBtnOption = ((Activity) mContext).findViewById(idBtnOption);
        mBtnExtra = ((Activity) mContext).findViewById(idBtnExtra);
        mBtnExtra2 = ((Activity) mContext).findViewById(idBtnExtra2);
    }

    public void setValues(String textName, String cancelName, String optionName) {
        mFrameHeader.setBackgroundColor(Settings.getThemeColor(mContext));

        mBtnBack.setBackgroundColor(Settings.getThemeColor(mContext));
        mBtnMenu.setBackgroundColor(Settings.getThemeColor(mContext));
        mBtnExtra.setBackgroundColor(Settings.getThemeColor(mContext));
        mBtnExtra2.setBackgroundColor(Settings.getThemeColor(mContext));

        // Type 1 shows only the menu button, type 2 shows menu and back, and types 3 to 5 show
        // only cancel. Type 6 shows neither menu nor back, and any other value shows back only.
        // The cancelName check at the end of the method always replaces the cancel visibility set
        // here.
        if (mType == 1) {
            mBtnMenu.setVisibility(View.VISIBLE);
            mBtnBack.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.GONE);

        } else if (mType == 2) {
            mBtnMenu.setVisibility(View.VISIBLE);
            mBtnBack.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.GONE);

        } else if (mType == 3) {
            mBtnMenu.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.VISIBLE);

        } else if (mType == 4) {
            mBtnMenu.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.VISIBLE);

        } else if (mType == 5) {
            mBtnMenu.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.VISIBLE);

        } else if (mType == 6) {
            mBtnMenu.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.GONE);

        } else {
            mBtnBack.setVisibility(View.VISIBLE);
            mBtnMenu.setVisibility(View.GONE);
        }



        // The first extra button's visibility is set only for types 4 and 6, which hide it. Other
        // types keep the layout's setting, and types 3 and 5 only swap its icon. The second extra
        // button shows the filter-list icon for type 1 and is hidden for every other type.
        if (mType == 1) {
            mBtnExtra2.setVisibility(View.VISIBLE);
            mBtnExtra2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_filter_list));
        } else if (mType == 3) {
            mBtnExtra.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.round_info));
            mBtnExtra2.setVisibility(View.GONE);
        } else if (mType == 4) {
            mBtnExtra.setVisibility(View.GONE);
            mBtnExtra2.setVisibility(View.GONE);
        } else if (mType == 5) {
            mBtnExtra.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_dots_horizontal));
            mBtnExtra2.setVisibility(View.GONE);
        } else if (mType == 6) {
            mBtnExtra.setVisibility(View.GONE);
            mBtnExtra2.setVisibility(View.GONE);
        } else {
            mBtnExtra2.setVisibility(View.GONE);
        }

        mTxtLayoutName.setBackgroundColor(Settings.getThemeColor(mContext));
        mBtnOption.setBackgroundColor(Settings.getThemeColor(mContext));

        mTxtLayoutName.setText(textName);

        // A null label throws here. An empty label hides its button and any other text shows it.
        // For example, type 3 with an empty cancelName ends with no cancel button, even though the
        // chain above made it visible.
        if (optionName.equals(""))
            mBtnOption.setVisibility(View.GONE);
        else {
            mBtnOption.setVisibility(View.VISIBLE);
            mBtnOption.setText(optionName);
        }
        if (cancelName.equals(""))
            mBtnCancel.setVisibility(View.GONE);
        else {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setText(cancelName);
        }

    }

    /**
     * Each setter replaces any listener already set on that view.
     */
    public void setCancelAction(View.OnClickListener onBtnCancel) {
        mBtnCancel.setOnClickListener(onBtnCancel);
    }

    public void setBackAction(View.OnClickListener onBtnBack) {
        mBtnBack.setOnClickListener(onBtnBack);
    }

    public void setMenuAction(View.OnClickListener onBtnMenu) {
        mBtnMenu.setOnClickListener(onBtnMenu);
    }

    public void setOptionAction(View.OnClickListener onBtnOption) {
        mBtnOption.setOnClickListener(onBtnOption);
    }

    public void setExtraAction(View.OnClickListener onBtnExtra) {
        mBtnExtra.setOnClickListener(onBtnExtra);
    }

    public void setExtra2Action(View.OnClickListener onExtra2Action) {
        mBtnExtra2.setOnClickListener(onExtra2Action);
    }

    /**
     * These calls act on top of setValues, so a later setValues call can undo them through the
     * type and labels.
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
