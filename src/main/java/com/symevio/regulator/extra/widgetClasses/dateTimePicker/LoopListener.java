package com.symevio.regulator.extra.widgetClasses.dateTimePicker;

/**
 * Told the index of the item a LoopView has settled on.
 */
public interface LoopListener {
    void onItemSelect(int index);
}
