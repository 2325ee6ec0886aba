/*
 * Collects the settings a dashboard widget can carry: location and country, clock and date
 * formats, search and paging values, selected graphs, record types, categories and cost centers,
 * sub-user and group filters, map position and zoom, year, month, payer and budget values, and a
 * nested Object with a type and id list. Only tableView is a boolean, and the other scalar fields
 * are strings. Gson maps location_id, country_code, clock_format, date_format and item_type from
 * snake_case keys.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DashboardSettings implements Serializable
{
    @SerializedName("location_id")
    public String locationID;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("clock_format")
    public String clockFormat;
    @SerializedName("date_format")
    public String dateFormat;
    @SerializedName("item_type")
    public String itemType;
    public String kind;
    public String name;
    public String units;
    public String type;
    public String search;
    public String skip;
    public String page;
    public String account;
    public String selectedType;
    public String view;
    public List<String> selectedGraphs;
    public List<String> recordTypes;
    public List<String> categories;
    public List<String> costCenters;
    public boolean tableView;
    /**
     * Several fields share one declaration, but Gson still matches each by its own name, such as
     * subusersGroup and groupId.
     */
    public String subuser, subusers, subusersGroup, groupId;
    public String order, sequence;
    public String lat, lng, zoom;
    public String showCalculations;
    public String costCenterID;
    public String year;
    public String month;
    public String widgetType;
    public String payerName;
    public String subgroups;
    /**
     * Inside this class, the name Object refers to the nested DashboardSettings.Object, which
     * shadows java.lang.Object.
     */
    public Object object;
    public String userBudgets;


    /**
     * Sets every string to empty, every list to a new list and tableView to false; object is the
     * one field left null until the JSON supplies it.
     */
    public DashboardSettings()
    {
        locationID = "";
        countryCode = "";
        clockFormat = "";
        dateFormat = "";
        itemType = "";
        kind = "";
        name = "";
        units = "";
        type = "";
        search = "";
        skip = "";
        page = "";
        account = "";
        selectedType = "";
        view = "";
        selectedGraphs = new ArrayList<>();
        recordTypes = new ArrayList<>();
        tableView = false;

        subuser = "";
        subusers = "";
        subusersGroup = "";

        groupId = "";

        order = "";
        sequence = "";

        lat = "";
        lng = "";
        zoom = "";

        showCalculations = "";

        categories = new ArrayList<>();
        costCenters = new ArrayList<>();
        costCenterID = "";

        year = "";
        month = "";

        widgetType = "";

        payerName = "";
        subgroups = "";

        userBudgets = "";


    }

    /**
     * type stays null on construction while ids starts as an empty list; as a non-static inner
     * class, direct creation needs an enclosing DashboardSettings.
     */
    public class Object implements Serializable
    {
        public String type;
        public List<String> ids;

        public Object()
        {
            ids = new ArrayList<>();
        }
    }
}
