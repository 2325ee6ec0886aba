/*
 * Gson-mapped accounting snapshot: year and period labels, keyed period-name maps, and the list of
 * graph series to be plotted.
 */
package com.symevio.regulator.objects.accounting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountingObject implements Serializable {

    @SerializedName("current_period")
    public String currentPeriod;
    public String nextYear;
    public String thisYear;
    public String objectName;
    public String previousYear;
    public List<ObjectGraph> objectGraphs = new ArrayList<>();
    /**
     * Maps a period number to its full label; periodNamesShort holds the abbreviated label under
     * the same keys.
     */
    public HashMap<Integer, String> periodNames;
    public HashMap<Integer, String> periodNamesShort;
}
