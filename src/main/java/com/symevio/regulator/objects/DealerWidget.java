/*
 * Represents one widget of a dealer module, with its settings and values, and derives display
 * state from them. The edit checks combine the item's access flag with the settings' lock strings,
 * and only the exact text "1" counts as set.
 */
package com.symevio.regulator.objects;

import android.graphics.Color;

import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//no lat lon
public class DealerWidget implements Serializable {

    @SerializedName("id")
    public String dealerWidgetID = "";

    @SerializedName("mobile_settings")
    public DealerWidgetSettings mobileSettings = new DealerWidgetSettings();

    public String type = "";
    public String name = "";
    public Integer order = 0;

    public List<DealerWidgetValue> values = new ArrayList<>();
    public List<DealerWidgetValue> options = new ArrayList<>();
    public DealerWidgetValue value;
    public Integer index;
    public Boolean itemAccessEdit;
    public Integer uniqueID = 1;

    public DealerWidget() {

    }

    public boolean hideLabel() {
        return mobileSettings.hideLabel.equals("1");
    }

    /**
     * True only when item access allows editing and neither lock nor lockNotEditable is "1".
     * itemAccessEdit must be set before this is called.
     */
    public boolean editable() {
        return itemAccessEdit && !mobileSettings.lock.equals("1") && !mobileSettings.lockNotEditable.equals("1");
    }

    /**
     * Locked means access allows editing but lock is "1". A "1" in lockNotEditable makes both this
     * method and editable() return false.
     */
    public boolean locked() {
        return itemAccessEdit && mobileSettings.lock.equals("1") && !mobileSettings.lockNotEditable.equals("1");
    }

    /**
     * An empty color is replaced by "#000000" in the settings themselves. Four-character codes
     * such as "#f0a" go to TextFormatting, and longer ones go to Color.parseColor.
     */
    public int titleColor() {
        if(!Validator.stringIsSet(mobileSettings.color))
            mobileSettings.color = "#000000";

        if (mobileSettings.color.length() == 4) return TextFormatting.parseShortHexToColor(mobileSettings.color);
        return Color.parseColor(mobileSettings.color);
    }

    /**
     * Returns the first value whose context is empty, or "" when none matches.
     */
    public String getAddress() {
        String result = "";
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).context.equals("")) {
                result = values.get(i).value;
                break;
            }
        }
        return result;
    }

    /**
     * Joins, with comma and space, every non-empty value whose order equals this widget's order.
     * Values "Red" and "Blue" with order 2, on a widget of order 2, give "Red, Blue".
     */
    public String getDropdownValue() {
        String result = "";
        for (int i = 0; i < values.size(); i++) {
            if (Validator.stringIsSet(values.get(i).value) && values.get(i).order.equals(order)) {
                if (result.equals("")) {
                    result += values.get(i).value;
                } else {
                    result += ", " + values.get(i).value;
                }
            }
        }
        return result;
    }
}
