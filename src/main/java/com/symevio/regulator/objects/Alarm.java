package com.symevio.regulator.objects;

import java.io.Serializable;

/**
 * Describes one alarm with a type id and name, a date, a recurrence flag and period, ids for a
 * custom size and an order item, and an art name, all kept as strings that start empty.
 */
public class Alarm implements Serializable
{
    public String alarmTypeId;
    public String alarmTypeName;
    public String date;
    public String reoccur;
    public String reoccurPeriod;
    public String alarmId;
    public String customSizeId;
    public String orderItemId;
    public String artName;


    public Alarm()
    {
        alarmTypeId = "";
        alarmTypeName = "";
        date = "";
        reoccur = "";
        reoccurPeriod = "";
        alarmId = "";
        customSizeId = "";
        orderItemId = "";
        artName = "";
    }
}
