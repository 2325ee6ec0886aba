package com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.extra.widgetClasses.dateTimePicker.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Date picking as the screens use it: open on a stored "dd/MM/yyyy" date, turn the wheels,
 * confirm, and read the chosen date and its text back.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerPopWinTest {
    private FragmentActivity mActivity;
    private String mPicked;
    private int[] mParts;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private DatePickerPopWin open(String selected) {
        DatePickerPopWin picker = new DatePickerPopWin(mActivity, (year, month, day, dateDesc) -> {
            mParts = new int[]{year, month, day};
            mPicked = dateDesc;
        });
        picker.setSelectedDate(selected);
        picker.showPopWin(mActivity);
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Turns a wheel on by the given number of items, with a slow drag of the finger upwards. */
    private static void turn(LoopView wheel, int items) {
        float itemHeight = wheel.getHeight() / 5f;
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() - 5;
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 200L * i, MotionEvent.ACTION_MOVE,
                    x, y - items * itemHeight * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 2200, MotionEvent.ACTION_UP,
                x, y - items * itemHeight, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void confirmGivesTheStoredDate() {
        DatePickerPopWin picker = open("28/02/2024");
        picker.confirmBtn.performClick();
        assertEquals("28/02/2024", mPicked);
        assertEquals(2024, mParts[0]);
        assertEquals(2, mParts[1]);
        assertEquals(28, mParts[2]);
    }

    @Test
    public void turningTheMonthKeepsTheDayInsideIt() {
        DatePickerPopWin picker = open("31/01/2024");
        turn(picker.monthLoopView, 1);
        picker.confirmBtn.performClick();
        assertEquals("29/02/2024", mPicked);

        picker = open("29/02/2024");
        turn(picker.yearLoopView, 1);
        turn(picker.dayLoopView, 1);
        picker.confirmBtn.performClick();
        assertEquals("01/02/2025", mPicked);
    }

    @Test
    public void textThatIsNoDateOpensOnToday() {
        DatePickerPopWin picker = open("Select a date");
        picker.confirmBtn.performClick();
        assertEquals(DateFormat.format("dd/MM/yyyy", System.currentTimeMillis()).toString(), mPicked);
    }

    @Test
    public void dateTimePickerAddsTheTime() {
        String[] picked = new String[1];
        DateTimePickerPopWin picker = new DateTimePickerPopWin(mActivity,
                (year, month, day, hour, minute, dateDesc) -> picked[0] = dateDesc + " " + hour + ":" + minute);
        picker.setSelectedDate("05/06/2024 14:30");
        picker.showPopWin(mActivity);
        shadowOf(Looper.getMainLooper()).idle();
        turn(picker.minuteLoopView, 2);
        picker.confirmBtn.performClick();
        assertEquals("05/06/2024 14:32 14:32", picked[0]);
    }
}
