/*
 * Holds a dashboard with its id, user, brand and brand-country ids, a name and a list of widget
 * entries. Each inner Data entry carries a widget id and type from "id" and "widget_type", plus a
 * DashboardSettings object that is non-null after construction.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dashboard implements Serializable
{
    @SerializedName("id")
    public String dashboardID;
    @SerializedName("userID")
    public String userID;
    @SerializedName("brand_id")
    public String brandID;
    @SerializedName("brand_country_id")
    public String brandCountryID;
    public String name;
    public List<Data> data;

    public Dashboard()
    {
        dashboardID = "";
        userID = "";
        brandID = "";
        brandCountryID = "";
        name = "";

        data = new ArrayList<>();
    }

    /**
     * Data is a non-static inner class, so code creating one directly needs an enclosing
     * Dashboard, written as dashboard.new Data().
     */
    public class Data implements Serializable
    {
        @SerializedName("id")
        public String widgetID;
        @SerializedName("widget_type")
        public String widgetType;
        public DashboardSettings settings;

        public Data()
        {
            widgetID = "";
            widgetType = "";

            settings = new DashboardSettings();
        }
    }
}
