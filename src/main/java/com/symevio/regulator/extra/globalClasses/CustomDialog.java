/*
 * Builds and immediately shows a modal, untitled dialog whose layout, title handling, button
 * mapping and colours are chosen by an integer type, then lets callers attach labels and click
 * handlers to its one or two buttons. The constructor does all inflation and calls show before it
 * returns, so every setter acts on a dialog that is already on screen. The two button fields point
 * at different views depending on the type, and error-layout types have no second button at all.
 * The context handed to the constructor must be an Activity.
 */
package com.symevio.regulator.extra.globalClasses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.utils.Validator;

public class CustomDialog {

    /**
     * Stays null after the no-arg constructor or an unhandled type, so dismissDialog, isShowing
     * and setCanceledOnTouchOutside then throw NullPointerException.
     */
    private Dialog mDialog;
    /**
     * Read only by changeBtnOption2Color, to resolve colour resources.
     */
    private Context mContext;
    /**
     * Which view this is depends on the type: btnOk for -2, -1 and 2, btnBack for 0 and 1, and
     * btnCancel for 3.
     */
    private Button mBtnOption1;
    /**
     * btnCancel for types 0 and 1, btnBack for type 3, and never assigned for -2, -1 and 2.
     */
    private Button mBtnOption2;
    /**
     * Kept only for the first button so getBtnOption1 can hand it back; the second button's
     * listener is not recorded.
     */
    private View.OnClickListener mBtnOption1Listener;



    /**
     * Leaves every field null; only getBtnOption1 (returning null) and the two listener factories
     * work without a built dialog.
     */
    public CustomDialog(){

    }

    /**
     * Casts context to Activity, so any other Context throws ClassCastException. A type outside -2
     * to 3 matches no case, leaving nothing shown and all view fields null.
     */
    public CustomDialog(Context context, int type, String title, String msg){
        mContext = context;
        Activity act;
        View view;

        switch (type){
            // Message-only error: title and divider are hidden, with a single red button.
            case -2:
                act = (Activity) context;
                view = act.getLayoutInflater().inflate(R.layout.dialog_error, null);
                mDialog = new Dialog(context, R.style.DialogSlideAnim);

                // Must come before setContentView, because Android rejects window feature requests
                // once content has been added.
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(view);
                mDialog.setCanceledOnTouchOutside(true);

                Window window = mDialog.getWindow();
                if (window != null){
                    // Colour 0 is fully transparent, so only the inflated layout's own background
                    // is visible instead of the default dialog frame.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }

                TextView errorTitle = view.findViewById(R.id.txtTitle);
                errorTitle.setVisibility(View.GONE);

                View divider = view.findViewById(R.id.listDivider);
                divider.setVisibility(View.GONE);

                TextView errorMessage= view.findViewById(R.id.txtMessage);
                errorMessage.setText(msg);

                mBtnOption1 = view.findViewById(R.id.btnOk);
                mBtnOption1.setBackgroundColor(ContextCompat.getColor(context, R.color.red));

                // Skips showing when the Activity is finishing, so no window is attached to a
                // screen that is closing.
                if (!act.isFinishing() && !mDialog.isShowing()){
                    mDialog.show();
                }
                break;

            // Error with both title and message, single red button.
            case -1:
                act = (Activity) context;
                view = act.getLayoutInflater().inflate(R.layout.dialog_error, null);
                mDialog = new Dialog(context, R.style.DialogSlideAnim);

                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(view);
                mDialog.setCanceledOnTouchOutside(true);

                Window errorWindow = mDialog.getWindow();
                if (errorWindow != null){
                    errorWindow.setBackgroundDrawable(new ColorDrawable(0));
                }

                TextView errorMultipleTitle = view.findViewById(R.id.txtTitle);
                errorMultipleTitle.setText(title);

                TextView errorMultipleMessage = view.findViewById(R.id.txtMessage);
                errorMultipleMessage.setText(msg);

                mBtnOption1 = view.findViewById(R.id.btnOk);
                mBtnOption1.setBackgroundColor(ContextCompat.getColor(context, R.color.red));

                if (!act.isFinishing() && !mDialog.isShowing()){
                    mDialog.show();
                }
                break;
            // Two-button warning; the title row shows only when Validator.stringIsSet accepts the
            // title.
            case 0:
                act = (Activity) context;
                view = act.getLayoutInflater().inflate(R.layout.dialog_warning, null);
                mDialog = new Dialog(context, R.style.DialogSlideAnim);

                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(view);
                mDialog.setCanceledOnTouchOutside(true);

                Window warningWindow = mDialog.getWindow();
                if (warningWindow != null){
                    warningWindow.setBackgroundDrawable(new ColorDrawable(0));
                }

                TextView warningTitle = view.findViewById(R.id.txtTitle);
                if(Validator.stringIsSet(title)){
                    warningTitle.setVisibility(View.VISIBLE);
                    warningTitle.setText(title);
                }else{
                    warningTitle.setVisibility(View.GONE);
                }

                TextView warningMessage = view.findViewById(R.id.txtMessage);
                warningMessage.setText(msg);

                // Here option 1 is the red back button and option 2 the grey cancel button.
                mBtnOption1 = view.findViewById(R.id.btnBack);
                mBtnOption1.setBackgroundColor(ContextCompat.getColor(context, R.color.red));

                mBtnOption2 = view.findViewById(R.id.btnCancel);
                mBtnOption2.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));

                if (!act.isFinishing()){
                    mDialog.show();
                }
                break;
            // Same layout as type 0, but the title is always set, back is grey and cancel is
            // green.
            case 1:
                act = (Activity) context;
                view = act.getLayoutInflater().inflate(R.layout.dialog_warning, null);
                mDialog = new Dialog(context, R.style.DialogSlideAnim);

                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(view);
                mDialog.setCanceledOnTouchOutside(true);

                Window singleActionWindow = mDialog.getWindow();
                if (singleActionWindow != null){
                    singleActionWindow.setBackgroundDrawable(new ColorDrawable(0));
                }

                TextView actionTitle = view.findViewById(R.id.txtTitle);
                actionTitle.setText(title);

                TextView actionMessage = view.findViewById(R.id.txtMessage);
                actionMessage.setText(msg);

                mBtnOption1 = view.findViewById(R.id.btnBack);
                mBtnOption1.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
                mBtnOption2 = view.findViewById(R.id.btnCancel);
                mBtnOption2.setBackgroundColor(ContextCompat.getColor(context, R.color.green));

                if (!act.isFinishing()){
                    mDialog.show();
                }

                break;
            // Same as type -1 except the single button is green.
            case 2:
                act = (Activity) context;
                view = act.getLayoutInflater().inflate(R.layout.dialog_error, null);
                mDialog = new Dialog(context, R.style.DialogSlideAnim);

                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(view);
                mDialog.setCanceledOnTouchOutside(true);

                Window infoWindow = mDialog.getWindow();
                if (infoWindow != null){
                    infoWindow.setBackgroundDrawable(new ColorDrawable(0));
                }

                TextView infoErrorTitle = view.findViewById(R.id.txtTitle);
                infoErrorTitle.setText(title);

                TextView infoErrorMessage = view.findViewById(R.id.txtMessage);
                infoErrorMessage.setText(msg);

                mBtnOption1 = view.findViewById(R.id.btnOk);
                mBtnOption1.setBackgroundColor(ContextCompat.getColor(context, R.color.green));

                if (!act.isFinishing()){
                    mDialog.show();
                }
                break;
            // Swaps the mapping of types 0 and 1: option 1 is the green cancel button and option 2
            // the grey back button.
            case 3:
                act = (Activity) context;
                view = act.getLayoutInflater().inflate(R.layout.dialog_warning, null);
                mDialog = new Dialog(context, R.style.DialogSlideAnim);

                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(view);
                mDialog.setCanceledOnTouchOutside(true);

                Window informationWindow = mDialog.getWindow();
                if (informationWindow != null){
                    informationWindow.setBackgroundDrawable(new ColorDrawable(0));
                }

                TextView infoTitle = view.findViewById(R.id.txtTitle);
                infoTitle.setText(title);

                TextView infoMessage = view.findViewById(R.id.txtMessage);
                infoMessage.setText(msg);

                mBtnOption1 = view.findViewById(R.id.btnCancel);
                mBtnOption1.setBackgroundColor(ContextCompat.getColor(context, R.color.green));

                mBtnOption2 = view.findViewById(R.id.btnBack);
                mBtnOption2.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));

                if (!act.isFinishing()){
                    mDialog.show();
                }
                break;
        }

    }

    /**
     * Records the listener before attaching it so getBtnOption1 can return the same instance
     * later.
     */
    public void setBtnOption1(View.OnClickListener clickListener){
        mBtnOption1Listener = clickListener;
        mBtnOption1.setOnClickListener(clickListener);
    }

    public View.OnClickListener getBtnOption1(){
        return mBtnOption1Listener;
    }

    public void setBtnTitle1(String title){
        mBtnOption1.setText(title);
    }

    /**
     * Works only for types 0, 1 and 3; for the other types mBtnOption2 is null and this throws
     * NullPointerException.
     */
    public void setBtnOption2(View.OnClickListener clickListener){
        mBtnOption2.setOnClickListener(clickListener);
    }

    public void setBtnTitle2(String title){
        mBtnOption2.setText(title);
    }

    /**
     * Guarded so calling it on a dialog already dismissed or cancelled does nothing.
     */
    public void dismissDialog(){
        if (mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * Reflects the live Dialog state, so it turns false after an outside-touch cancel as well as
     * after dismissDialog.
     */
    public boolean isShowing(){
        if (mDialog.isShowing()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Dismisses a dialog only
     * @return onClickListener
     */
    public View.OnClickListener simpleDismiss(){
        // Bound to this instance, so it is meant to be passed to setBtnOption1 or setBtnOption2 of
        // the same dialog.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        };
    }

    /**
     * Dismisses a dialog and returns to the previous page
     * @param mContext context of the method
     * @return onClickListener
     */
    public View.OnClickListener returnableDismiss(final Context mContext){
        // The parameter shadows the field, so the Activity finished is the argument, which must be
        // an Activity; overridePendingTransition follows finish directly so the exit animation
        // applies to that close.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();

                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
            }
        };
    }

    /**
     * Expects a colour resource id, not a colour value, resolved with the constructor's context;
     * only valid for types that have a second button.
     */
    public void changeBtnOption2Color(Integer newColorRes){
        mBtnOption2.setBackgroundColor(ContextCompat.getColor(mContext, newColorRes));
    }

    /**
     * The constructor already enables outside-touch cancelling, so this matters mainly when called
     * with false.
     */
    public void setCanceledOnTouchOutside(boolean outside){
        mDialog.setCanceledOnTouchOutside(outside);
        // Cancelability follows the outside argument, so with false the back key no longer
        // dismisses it either.
        mDialog.setCancelable(outside);
    }
}
