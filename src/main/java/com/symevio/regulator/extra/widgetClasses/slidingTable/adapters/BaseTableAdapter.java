package com.symevio.regulator.extra.widgetClasses.slidingTable.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Cells of a TableFixHeaders. Row -1 is the fixed header row and column -1 the fixed label
 * column; (-1, -1) is the corner. View types run from 0 to getViewTypeCount() minus one.
 */
public abstract class BaseTableAdapter {
    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    /**
     * Width in pixels of a column.
     */
    public abstract int getWidth(int column);

    /**
     * Height in pixels of a row.
     */
    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }
}
