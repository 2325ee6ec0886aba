/*
 * Stand-in for PhilJay's MPAndroidChart, which no registry serves. Written from the app's calls.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Shortens large values with a suffix: 1500 is "1.5k", 2,300,000 is "2.3m", then "b" and "t". */
public class LargeValueFormatter implements IAxisValueFormatter {
    private static final String[] SUFFIXES = {"", "k", "m", "b", "t"};
    private final DecimalFormat mFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        double shown = value;
        int group = 0;
        while (Math.abs(shown) >= 1000 && group < SUFFIXES.length - 1) {
            shown /= 1000;
            group++;
        }
        return mFormat.format(shown) + SUFFIXES[group];
    }
}
