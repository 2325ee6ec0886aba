package com.symevio.regulator.extra.widgetClasses.dragListView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The view that floats under the finger while a row is dragged. Made from a layout, it is filled
 * from the pressed row by onBindDragView.
 */
public class DragItem {
    final View mDragView;

    public DragItem(Context context, int layoutId) {
        mDragView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    DragItem(Context context) {
        mDragView = new View(context);
    }

    /**
     * Fills the drag view from the row pressed; by default it shows a picture of that row.
     */
    public void onBindDragView(View clickedView, View dragView) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, clickedView.getWidth()), Math.max(1, clickedView.getHeight()),
                Bitmap.Config.ARGB_8888);
        clickedView.draw(new Canvas(bitmap));
        dragView.setBackground(new BitmapDrawable(clickedView.getResources(), bitmap));
    }
}
