/*
 * Holds one fund period from JSON: its bounds and year data as strings, plus a nested Fund with
 * its amounts.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FundPeriod implements Serializable {

    @SerializedName("short_name") public String shortName = "";
    @SerializedName("start_obj") public String startObj = "";
    @SerializedName("end_obj") public String endObj = "";
    @SerializedName("period_number") public String periodNumber = "";
    @SerializedName("period_type") public String periodType = "";
    @SerializedName("year_start") public String yearStart = "";
    @SerializedName("year_end") public String yearEnd = "";
    @SerializedName("year_code") public String yearCode = "";
    @SerializedName("normal_year_format") public String normalYearFormat = "";
    @SerializedName("period_len") public String periodLen = "";

    /**
     * Unannotated, so read from the keys start, end, code, name and year; nothing here links them
     * to the start_obj, end_obj and year_ keys above.
     */
    public String start = "";
    public String end = "";
    public String code = "";
    public String name = "";
    public String year = "";

    /**
     * Starts as a Fund with every amount "0.0", so amounts can be read even when the funds key is
     * missing.
     */
    public Fund funds = new Fund();

}
