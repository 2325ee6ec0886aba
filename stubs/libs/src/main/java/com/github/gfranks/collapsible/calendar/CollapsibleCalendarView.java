/*
 * Stand-in for gfranks' CollapsibleCalendarView, which no registry serves. Written from the app's
 * calls: a month calendar (or, collapsed, the selected day's week) with a header whose arrows
 * page through months (weeks when collapsed), a dot under each day that has events, and a tap
 * that selects a day and hands its events to the listener.
 */
package com.github.gfranks.collapsible.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.gfranks.collapsible.calendar.model.CollapsibleCalendarEvent;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CollapsibleCalendarView extends View {

    public interface Listener {
        /** A day was selected (by a tap, or again when new events arrive): with its events. */
        void onDateSelected(LocalDate date, List<CollapsibleCalendarEvent> events);

        /** Another month is shown: the date is its first day. */
        void onMonthChanged(LocalDate date);

        void onHeaderClick();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mTouchSlop;
    private final Map<LocalDate, List<CollapsibleCalendarEvent>> mEvents = new HashMap<>();
    private Listener mListener;
    private LocalDate mSelected = new LocalDate();
    private LocalDate mMonth = mSelected.withDayOfMonth(1);
    private boolean mCollapsed;
    private int mSelectedDayBackgroundColor = Color.rgb(0x3F, 0x51, 0xB5);
    private int mWeekDayTextColor = Color.DKGRAY;
    private int mDayTextColor = Color.BLACK;
    private int mArrowColor = Color.DKGRAY;
    private int mTitleColor = Color.BLACK;
    private float mDownX, mDownY;

    public CollapsibleCalendarView(Context context) {
        this(context, null);
    }

    public CollapsibleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSelectedDayBackgroundColor(int color) {
        mSelectedDayBackgroundColor = color;
        invalidate();
    }

    public void setWeekDayTextColor(int color) {
        mWeekDayTextColor = color;
        invalidate();
    }

    public void setDayTextColor(int color) {
        mDayTextColor = color;
        invalidate();
    }

    public void setArrowColor(int color) {
        mArrowColor = color;
        invalidate();
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
        invalidate();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** Replaces the events shown, then selects the selected day again so that its list is fresh. */
    public void setEvents(List<? extends CollapsibleCalendarEvent> events) {
        mEvents.clear();
        for (CollapsibleCalendarEvent event : events) {
            LocalDate day = event.getCollapsibleEventLocalDate();
            List<CollapsibleCalendarEvent> onDay = mEvents.get(day);
            if (onDay == null) mEvents.put(day, onDay = new ArrayList<>());
            onDay.add(event);
        }
        invalidate();
        notifySelected();
    }

    /** Switches between the whole month and the selected day's week. */
    public void toggle() {
        mCollapsed = !mCollapsed;
        requestLayout();
        invalidate();
    }

    private List<CollapsibleCalendarEvent> eventsOn(LocalDate day) {
        List<CollapsibleCalendarEvent> events = mEvents.get(day);
        return events != null ? new ArrayList<>(events) : new ArrayList<>();
    }

    private void notifySelected() {
        if (mListener != null) mListener.onDateSelected(mSelected, eventsOn(mSelected));
    }

    private void showMonth(LocalDate anyDay) {
        LocalDate month = anyDay.withDayOfMonth(1);
        if (month.equals(mMonth)) return;
        mMonth = month;
        requestLayout();
        invalidate();
        if (mListener != null) mListener.onMonthChanged(month);
    }

    // Layout: the header, the row of week day names, then one row a week.

    private float headerHeight() {
        return 48 * mDensity;
    }

    private float weekDaysHeight() {
        return 28 * mDensity;
    }

    private float rowHeight() {
        return 44 * mDensity;
    }

    /** Joda's day of week (Monday 1 .. Sunday 7) that starts a row, as the locale has it. */
    private int firstDayOfWeek() {
        int first = Calendar.getInstance().getFirstDayOfWeek();
        return first == Calendar.SUNDAY ? 7 : first - 1;
    }

    /** The first day drawn: the week start on or before the month's first day (collapsed: the selected day, if in the month). */
    private LocalDate firstShownDay() {
        boolean selectedInMonth = mSelected.withDayOfMonth(1).equals(mMonth);
        LocalDate from = mCollapsed && selectedInMonth ? mSelected : mMonth;
        int back = (from.getDayOfWeek() - firstDayOfWeek() + 7) % 7;
        return from.minusDays(back);
    }

    private int rows() {
        if (mCollapsed) return 1;
        LocalDate first = firstShownDay();
        LocalDate last = mMonth.plusMonths(1).minusDays(1);
        return (Days.daysBetween(first, last).getDays() + 7) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = (int) (320 * mDensity);
        int height = (int) (headerHeight() + weekDaysHeight() + rows() * rowHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cell = cellWidth();
        mPaint.setTextAlign(Paint.Align.CENTER);

        // Header: the month, between the two arrows.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTitleColor);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setTextSize(16 * mDensity * getResources().getConfiguration().fontScale);
        String title = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(mMonth.toDate());
        canvas.drawText(title, left + width / 2, top + headerHeight() / 2 + mPaint.getTextSize() / 3, mPaint);
        mPaint.setColor(mArrowColor);
        float arrow = 8 * mDensity;
        float cy = top + headerHeight() / 2;
        drawArrow(canvas, left + cell / 2, cy, arrow, -1);
        drawArrow(canvas, left + width - cell / 2, cy, arrow, 1);

        // Week day names, in the locale's order.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setTextSize(12 * mDensity);
        mPaint.setColor(mWeekDayTextColor);
        for (int i = 0; i < 7; i++) {
            int jodaDay = (firstDayOfWeek() - 1 + i) % 7 + 1;
            String name = names[jodaDay == 7 ? Calendar.SUNDAY : jodaDay + 1];
            canvas.drawText(name, left + cell * (i + 0.5f), top + headerHeight() + weekDaysHeight() * 0.7f, mPaint);
        }

        // Days: the selected one on a disc, today in bold, a dot under a day with events.
        LocalDate today = new LocalDate();
        LocalDate day = firstShownDay();
        mPaint.setTextSize(14 * mDensity);
        for (int row = 0; row < rows(); row++) {
            for (int column = 0; column < 7; column++, day = day.plusDays(1)) {
                float x = left + cell * (column + 0.5f);
                float y = top + headerHeight() + weekDaysHeight() + rowHeight() * (row + 0.5f);
                boolean selected = day.equals(mSelected);
                if (selected) {
                    mPaint.setColor(mSelectedDayBackgroundColor);
                    canvas.drawCircle(x, y, Math.min(cell, rowHeight()) * 0.4f, mPaint);
                }
                boolean inMonth = day.getMonthOfYear() == mMonth.getMonthOfYear();
                mPaint.setColor(selected ? Color.WHITE : mDayTextColor);
                mPaint.setAlpha(inMonth || mCollapsed || selected ? 255 : 90);
                mPaint.setTypeface(day.equals(today) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                canvas.drawText(String.valueOf(day.getDayOfMonth()), x, y + mPaint.getTextSize() / 3, mPaint);
                mPaint.setAlpha(255);
                if (mEvents.containsKey(day)) {
                    mPaint.setColor(selected ? Color.WHITE : mSelectedDayBackgroundColor);
                    canvas.drawCircle(x, y + rowHeight() * 0.28f, 2.5f * mDensity, mPaint);
                }
            }
        }
    }

    private void drawArrow(Canvas canvas, float x, float y, float size, int direction) {
        Path path = new Path();
        path.moveTo(x - direction * size / 2, y - size);
        path.lineTo(x + direction * size / 2, y);
        path.lineTo(x - direction * size / 2, y + size);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * mDensity);
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    tap(event.getX() - getPaddingLeft(), event.getY() - getPaddingTop());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void tap(float x, float y) {
        int column = (int) Math.max(0, Math.min(6, x / cellWidth()));
        if (y < headerHeight()) {
            if (column == 0) page(-1);
            else if (column == 6) page(1);
            else if (mListener != null) mListener.onHeaderClick();
            return;
        }
        float gridTop = headerHeight() + weekDaysHeight();
        if (y < gridTop) return;
        int row = (int) ((y - gridTop) / rowHeight());
        if (row >= rows()) return;
        mSelected = firstShownDay().plusDays(row * 7 + column);
        showMonth(mSelected);
        invalidate();
        notifySelected();
    }

    /** One month on or back; collapsed, one week, which may bring another month. */
    private void page(int direction) {
        if (mCollapsed && mSelected.withDayOfMonth(1).equals(mMonth)) {
            mSelected = mSelected.plusWeeks(direction);
            showMonth(mSelected);
            invalidate();
            notifySelected();
        } else {
            showMonth(mMonth.plusMonths(direction));
        }
    }
}
