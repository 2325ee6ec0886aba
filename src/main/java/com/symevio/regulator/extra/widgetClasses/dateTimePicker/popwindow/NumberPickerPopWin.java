/*
 * Shows a number wheel inside a Dialog anchored to the bottom of the screen, not through the
 * PopupWindow itself. The wheel does not loop and starts with at most STEP values from minNumber,
 * then grows by STEP whenever the last loaded entry is selected, until maxNumber is reached. The
 * constructor only works out the initial upper bound and the selected index, while showPopWin
 * inflates the views through initView, so the cancel-button setters need showPopWin to run first.
 * Wheel selections update numberPos, and confirm passes that index to the listener.
 */
package com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.LoopListener;
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.LoopView;

import java.util.ArrayList;
import java.util.List;

public class NumberPickerPopWin extends PopupWindow implements OnClickListener {
    public final int STEP = 100;
    public TextView cancelBtn;
    public TextView confirmBtn;
    public LoopView numberLoopView;
    public View contentView;
    public View pickerContainerV;
    private int maxNumber;
    private int minNumber;
    private int currentMaxNumber;
    private int numberPos = 0;//Current number position
    private Dialog mDialog;
    private Context mContext;
    private OnNumberPickedListener mListener;
    private List<String> numberList = new ArrayList<>();

    public NumberPickerPopWin(Context context, int minNumber, int maxNumber, int numberPos,
                              OnNumberPickedListener listener) {
        super();
        mContext = context;
        this.minNumber = minNumber;
        this.maxNumber = maxNumber;
        this.mListener = listener;
        this.numberPos = numberPos;
        //Set the highest number loaded initially
        if (maxNumber > STEP) {
            currentMaxNumber = STEP;
        } else {
            currentMaxNumber = maxNumber;
        }
        // A one-based numberPos beyond the loaded range widens the range to reach that value plus
        // STEP more, capped at maxNumber. For example, with min 1, max 500 and numberPos 150, the
        // bound starts at 100. Since 149 > 99 and 249 < 500, it becomes 250.
        if (numberPos - 1 > currentMaxNumber - minNumber) {
            if (numberPos + minNumber + STEP - 2 < maxNumber) {
                currentMaxNumber = numberPos + minNumber - 1 + STEP;
            } else {
                currentMaxNumber = maxNumber;
            }
        }
        //Initialize the currently selected index
        if (numberPos > 0) {
            // Turns the one-based position into a zero-based list index; a position of 0 keeps
            // index 0.
            this.numberPos = numberPos - 1;
        }
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_number_picker, null);
        cancelBtn = (TextView) contentView.findViewById(R.id.btn_cancel);
        confirmBtn = (TextView) contentView.findViewById(R.id.btn_confirm);
        numberLoopView = (LoopView) contentView.findViewById(R.id.picker_number);
        pickerContainerV = contentView.findViewById(R.id.container_picker);
        //Set button texts and font color
        cancelBtn.setText(mContext.getString(R.string.cancel).toUpperCase());
        confirmBtn.setText(mContext.getString(R.string.confirm).toUpperCase());
        confirmBtn.setTextColor(Settings.getThemeColor(mContext));
        //Set the size of the wheel text
        int baseSize = mContext.getResources().getInteger(R.integer.add_to_text_size);
        numberLoopView.setTextSize(baseSize + 18);
        //Disable looping
        numberLoopView.setNotLoop();
        //Set the callback results
        numberLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                // Holds the zero-based index of the current item; confirm hands this index on.
                numberPos = index;
                System.out.println(index);
                // Selecting the last loaded entry loads the next chunk, so the wheel extends only
                // as the user reaches its end.
                if (index == numberList.size() - 1) {
                    addMoreNumbers();
                }
            }
        });
        //Initialize the wheel
        initPickerViews();
        //Set button events
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }


    /**
     * Fill the wheel with the numbers from minNumber to currentMaxNumber
     */
    private void initPickerViews() {
        // The bound is inclusive, so min 1 with currentMaxNumber 100 yields the 100 entries "1" to
        // "100".
        for (int i = minNumber, end = currentMaxNumber; i < end + 1; i++) {
            numberList.add("" + i);
        }

        // This cast holds because numberList is created as an ArrayList.
        numberLoopView.setArrayList((ArrayList<String>) numberList);
        numberLoopView.setInitPosition(numberPos);
    }

    private void addMoreNumbers() {

        // This appends currentMaxNumber+1 up to currentMaxNumber+STEP, or up to maxNumber for the
        // last chunk. With 100 loaded and max 250, one call adds 101–200 and the next adds
        // 201–250. Once maxNumber is reached, later calls add nothing.
        if (currentMaxNumber + STEP < maxNumber) {
            for (int i = currentMaxNumber, end = currentMaxNumber + STEP; i < end; i++) {
                numberList.add("" + (i + 1));
            }
            currentMaxNumber += STEP;
        } else {
            for (int i = currentMaxNumber, end = maxNumber; i < end; i++) {
                numberList.add("" + (i + 1));
            }
            currentMaxNumber = maxNumber;
        }

        numberLoopView.setArrayList((ArrayList<String>) numberList);
    }

    public void showPopWin(FragmentActivity activity) {
        mDialog = new Dialog(activity, R.style.DialogSlideAnim);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        initView();
        mDialog.setContentView(contentView);
        // Places the dialog at the bottom of the screen.
        mDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
    }


    public void dismissPopWin() {
        // mDialog is assigned only in showPopWin, so this must follow it.
        mDialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        // A tap on the background content view dismisses the dialog, the same as cancel.
        if (v == contentView || v == cancelBtn) {
            dismissPopWin();
        } else if (v == confirmBtn) {
            if (mListener != null) {
                // This passes the list index, not the value; getNumber converts it.
                mListener.onNumberPickCompleted(numberPos);
            }
            dismissPopWin();
        }
    }

    /**
     * Get number
     */
    public int getNumber(int position) {
        // The position must be within the entries loaded so far.
        return Integer.parseInt(numberList.get(position));
    }

    public void setCancelBtnTitle(String title) {
        cancelBtn.setText(title);
    }

    public void setCancelBtnAction(OnClickListener listener) {
        // This replaces the listener set in initView, so that button no longer dismisses the
        // dialog unless the new listener does.
        cancelBtn.setOnClickListener(listener);
    }

    /**
     * Number selection result callback interface
     */
    public interface OnNumberPickedListener {
        void onNumberPickCompleted(int position);
    }

}
