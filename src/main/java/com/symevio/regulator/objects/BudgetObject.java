/*
 * Gathers the data for one budget view: the current period, a Category tree, short and long period
 * names both as PeriodNames objects and as string lists, strings for this, next and previous year,
 * ObjectGraph entries and FundLog entries. Gson reads current_period and categories_tree from
 * snake_case keys, and every field starts empty so none is null after construction.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BudgetObject implements Serializable
{
    public BudgetObject()
    {
        currentPeriod = "";
        categoriesTree = new ArrayList<>();

        objectName = "";

        periodNamesShort = new PeriodNames();
        periodNamesShortArray = new ArrayList<>();
        periodNames = new PeriodNames();
        periodNamesArray = new ArrayList<>();

        nextYear = "";
        previousYear = "";
        thisYear = "";

        objectGraphs = new ArrayList<>();

        logs = new ArrayList<>();
    }

    @SerializedName("current_period")
    public String currentPeriod;
    @SerializedName("categories_tree")
    public List<Category> categoriesTree;
    public String objectName;
    public PeriodNames periodNamesShort;
    public List<String> periodNamesShortArray;
    public PeriodNames periodNames;
    public List<String> periodNamesArray;
    public String nextYear;
    public String previousYear;
    public String thisYear;
    public List<ObjectGraph> objectGraphs;
    public List<FundLog> logs;
}
