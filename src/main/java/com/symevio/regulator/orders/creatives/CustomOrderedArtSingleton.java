/*
 * Holds the state of one custom art order as it is built step by step, all in static fields shared
 * across the app: the recipient (dealer, events or users), size and areas, creative, publishing
 * options, extra costs, custom fields and estimated cost. Getters turn that state into request
 * values such as recipient type, ID and name, size type name, dimensions and delivery type.
 * Pricing methods add the chosen publishing options, the rush job cost and the selected extra
 * costs into totals. The onXEdit methods clear each field that depends on an edited step, in the
 * order recipient, size, areas, creative, then publishing and extras. Many methods read
 * selectedSize or selectedExtraCosts without a null check, so these must be set before those
 * methods are called.
 */
package com.symevio.regulator.orders.creatives;

import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.objects.Advanced;
import com.symevio.regulator.objects.Alarm;
import com.symevio.regulator.objects.Area;
import com.symevio.regulator.objects.ArtAlarm;
import com.symevio.regulator.objects.Creative;
import com.symevio.regulator.objects.Dealer;
import com.symevio.regulator.objects.Event;
import com.symevio.regulator.objects.ExtraCost;
import com.symevio.regulator.objects.ExtraCostValue;
import com.symevio.regulator.objects.Option;
import com.symevio.regulator.objects.Publishing;
import com.symevio.regulator.objects.Size;
import com.symevio.regulator.objects.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every field is static, so Java serialization of an instance carries none of this order state.
 */
public class CustomOrderedArtSingleton implements Serializable {
    public static Dealer selectedDealer = null;
    public static List<Event> selectedEvents = null;
    public static List<User> selectedUsers = null;
    public static Size selectedSize = null;
    /**
     * Only getSizeTypeName turns these codes into text; -1 means no size type is chosen and maps
     * to an empty name.
     */
    public static int selectedSizeType = -1;           // 0: fixed, 1: custom, 2: survey, 3: fixture
    public static int selectedSizeSubType = -1;
    public static List<Area> areas = null;
    public static Creative selectedCreative = null;
    public static List<Option> selectedPublishingOptions = null;
    /**
     * getDeliveryType overwrites this from selectedSize.type whenever a size is selected, so a
     * value passed to setDeliveryType only lasts while selectedSize is null.
     */
    public static int deliveryType = 0;               // 0: printable, 1: digital
    public static int optionDeliveryType = 0;
    public static Publishing selectedPublishing = null;
    // Extra costs
    public static ArrayList<HashMap<String, Object>> selectedExtraCosts = null;
    /**
     * Entries are read by extraCostsCompleted through the "type" ("customField"), "required" and
     * "valuesSelected" keys.
     */
    public static ArrayList<HashMap<String, Object>> customFields = null;
    // Survey description
    public static String surveyDescription = "";
    /**
     * Parsed with Double.parseDouble by all three price methods, so it must always stay a numeric
     * string.
     */
    public static String rushJobCost = "0.00";
    public static String digitalDeliveryInfo = "";

    // Order group
    public static String orderGroupID = null;
    public static String orderGroupName = null;

    /**
     * When this is 1, extraCostsCompleted requires estimatedCostAmount to be set; any other value
     * skips that check.
     */
    @SerializedName("estimated_cost_module")
    public static int estimatedCostModule;

    public static String estimatedCostNote = "";

    public static String estimatedCostAmount = "";

    // Alarm
    public static List<ArtAlarm> artAlarms = new ArrayList<>();

    /**
     * clearAll and onRecipientOtherEdit set this to null rather than to an empty list, so readers
     * must handle null after a reset.
     */
    public static ArrayList<Alarm> alarmList = new ArrayList<>();
    /**
     * A selected size decides the result: a type of "printable" gives 0 and "digital" gives 1
     * (case ignored), and the value is written back into deliveryType. Any other size type leaves
     * the stored value unchanged. Callers compare the boxed result with 0, which unboxes it.
     */
    public static Integer getDeliveryType() {
        if (selectedSize != null) {
            if (selectedSize.type.equalsIgnoreCase("printable"))
                deliveryType = 0;
            else if (selectedSize.type.equalsIgnoreCase("digital"))
                deliveryType = 1;
        }
        return deliveryType;
    }
    public static void setDeliveryType(int newDeliveryType) {
        CustomOrderedArtSingleton.deliveryType = newDeliveryType;
    }

    /**
     * With a size selected, its type is returned lowercased as it stands, even if it is neither
     * printable nor digital. Otherwise any non-zero deliveryType maps to "digital".
     */
    public static String getDeliveryTypeName() {
        if (selectedSize != null) {
            return selectedSize.type.toLowerCase();
        }
        if (deliveryType == 0)
            return "printable";
        else
            return "digital";
    }

    /**
     * Decides whether the required extra costs, custom fields and estimated cost are filled in.
     */
    public static boolean extraCostsCompleted() {
        if (selectedExtraCosts == null || selectedExtraCosts.isEmpty()) {
            // If there're no extra costs, they are not completed.
            return false;
        }
        for (HashMap item: selectedExtraCosts) {
            // For each required option entry, the whole list is searched for an entry in the same
            // category whose value is "1", and the entry can match itself. For example, category
            // "A" entries with values "0" and "1" pass. Option entries must carry "required" and
            // every entry must carry "type", or the comparison throws.
            if ("option".equals(item.get("type").toString()) && item.get("required").equals("1")) {
                boolean completed = false;
                for (int index = 0; index < selectedExtraCosts.size(); index++) {
                    if (selectedExtraCosts.get(index).get("category") != null) {
                        // Extra costs
                        if (selectedExtraCosts.get(index).get("category").equals(item.get("category"))) {
                            if (selectedExtraCosts.get(index).get("value").equals("1")) {
                                // One of them should be selected.
                                // Then we don't need further investigation, so break the loop.
                                completed = true;
                                break;
                            }
                        }
                    }
                }
                if (!completed) {
                    return false;
                }
            }
        }

        // Look up custom extra cost fields (compulsory fields).
        for (HashMap item: customFields) {
            if (item.get("type").equals("customField")) {
                if (item.get("required").toString().equals("1")) {
                    // Compulsory field.
                    Object valueObject = item.get("valuesSelected");
                    if (valueObject == null) {
                        return false;
                    } else {
                        String value = valueObject.toString();
                        if (!Validator.stringIsSet(value)) {
                            return false;
                        }
                    }
                }
            }
        }

        if (estimatedCostModule == 1) {
            if (!Validator.stringIsSet(estimatedCostAmount)) {
                return false;
            }
        }

        return true;
    }
    /**
     * The combined case is checked first, so events plus users give 3 even when a dealer is also
     * set. After that the order is dealer 0, events 1, users 2, and -1 when nothing is selected.
     */
    public static int getRecipientType() {
        if (selectedEvents != null && selectedUsers != null)
            return 3; // multiple select(both event and user)
        if (selectedDealer != null)
            return 0;
        if (selectedEvents != null)
            return 1;
        if (selectedUsers != null)
            return 2;
        return -1;
    }

    /**
     * Checks the same order as getRecipientTypeName, so the ID and the name stay paired. A
     * positive wrapperId returns the group ID ("dealer_group"); otherwise dealerId is used. For
     * event and user recipients only the first list element is used, so those lists must be
     * non-empty. With both events and users set, the ID comes from the first event.
     */
    public static String getRecipientID() {
        if (selectedDealer != null) {
            if (selectedDealer.wrapperId > 0) {
                return selectedDealer.wrapperId.toString();
            } else {
                return selectedDealer.dealerId;
            }
        }
        if (selectedEvents != null)
            return selectedEvents.get(0).eventID;
        if (selectedUsers != null)
            return selectedUsers.get(0).userID;
        return "";
    }
    /**
     * The wrapperId test matches getRecipientID, so "dealer_group" always goes with the wrapper ID
     * and "dealer" with dealerId.
     */
    public static String getRecipientTypeName() {
        if (selectedDealer != null) {
            if (selectedDealer.wrapperId > 0) {
                return "dealer_group";
            } else {
                return "dealer";
            }
        }
        if (selectedEvents != null)
            return "event";
        if (selectedUsers != null)
            return "user";
        return "";
    }
    /**
     * calculatePriceForPublishingOption switches on this name. "fixture" and the empty name match
     * none of its cases, so their quantity stays 0.
     */
    public static String getSizeTypeName() {
        if (selectedSizeType == 0) return "fixed";
        if (selectedSizeType == 1) return "custom";
        if (selectedSizeType == 3) return "fixture";
        if (selectedSizeType == 2) return "survey";
        return "";
    }

    /**
     * Get the width of the largest area.
     */
    public static String getLargestAreaWidth() {
        // Widths are compared as doubles and the maximum is returned through String.valueOf, so an
        // area width "2.5" gives "2.5" and an empty list gives "0.0". Width and height are each
        // maximised separately, so they may come from different areas.
        if (areas != null) {
            double width = 0;

            for (Area area: areas) {
                if (width < Double.parseDouble(area.width)) {
                    width = Double.parseDouble(area.width);
                }
            }
            return String.valueOf(width);
        }
        // Without custom areas, the first area of the selected size is returned as its raw string;
        // selectedSize must be non-null on this path.
        if (selectedSize.areas != null && !selectedSize.areas.isEmpty()) {
            return selectedSize.areas.get(0).width;
        }
        return "";
    }

    /**
     * Get the height of the largest area.
     */
    public static String getLargestAreaHeight() {
        // Same lookup as getLargestAreaWidth, applied to heights.
        if (areas != null) {
            double height = 0;

            for (Area area: areas) {
                if (height < Double.parseDouble(area.height)) {
                    height = Double.parseDouble(area.height);
                }
            }
            return String.valueOf(height);
        }
        if (selectedSize.areas != null && !selectedSize.areas.isEmpty()) {
            return selectedSize.areas.get(0).height;
        }
        return "";
    }

    /**
     * Get the total square size of the selected areas.
     */
    public static double getSelectedAreaTotalSquereSize() {
        double total = 0;

        // Three sources are tried in priority order: every custom area, then the first area of the
        // selected size, then the size's own width and height. For example, a 2 m by 1 m area
        // gives 2 × 10.7639 ≈ 21.53 square feet.
        if (areas != null) {
            for (Area area: areas) {
                // m to square feet: multiply 3.28084 * 3.28084
                total += Double.parseDouble(area.width) * Double.parseDouble(area.height) * 3.28084 * 3.28084;
            }
        } else if (selectedSize.areas != null && !selectedSize.areas.isEmpty()) {
            total += Double.parseDouble(selectedSize.areas.get(0).width) * Double.parseDouble(selectedSize.areas.get(0).height) * 3.28084 * 3.28084;
        } else {
            total += Double.parseDouble(selectedSize.width) * Double.parseDouble(selectedSize.height) * 3.28084 * 3.28084;
        }

        return total;
    }

    /**
     * Get the width of the creative.
     */
    public static double getSizeWidth() {
        // Uses the same priority as getLargestAreaWidth but returns a double and falls back to
        // selectedSize.width instead of "". With areas 1.2 and 3.0 wide it returns 3.0.
        if (areas != null) {
            double width = 0;

            for (Area area: areas) {
                if (width < Double.parseDouble(area.width)) {
                    width = Double.parseDouble(area.width);
                }
            }
            return width;
        }
        if (selectedSize.areas != null && !selectedSize.areas.isEmpty()) {
            return Double.parseDouble(selectedSize.areas.get(0).width);
        }
        return Double.parseDouble(selectedSize.width);
    }

    /**
     * Get the height of the creative.
     */
    public static double getSizeHeight() {
        // Mirrors getSizeWidth for heights, including the fallback to selectedSize.height.
        if (areas != null) {
            double height = 0;

            for (Area area: areas) {
                if (height < Double.parseDouble(area.height)) {
                    height = Double.parseDouble(area.height);
                }
            }
            return height;
        }
        if (selectedSize.areas != null && !selectedSize.areas.isEmpty()) {
            return Double.parseDouble(selectedSize.areas.get(0).height);
        }
        return Double.parseDouble(selectedSize.height);
    }

    public static boolean validPerSquareFoot(String widthStr, String heightStr) {
        // Each given dimension must be either 0 or at least the creative's dimension. With a 2 × 3
        // creative, ("2.5", "0") passes and ("1.5", "3") fails. A non-numeric string throws
        // NumberFormatException.
        return (Double.parseDouble(widthStr) >= getSizeWidth() || Double.parseDouble(widthStr) == 0) && (Double.parseDouble(heightStr) >= getSizeHeight() || Double.parseDouble(heightStr) == 0);
    }

    public static boolean validPerLinearFoot(String widthStr, String heightStr) {
        // Both dimensions at zero always pass.
        if (Double.parseDouble(widthStr) == 0 && Double.parseDouble(heightStr) == 0) {
            return true;
        }

        // Only the larger input dimension is checked, against the creative's matching dimension,
        // and a tie checks height. With a creative 3 wide, ("4", "1") passes because 4 >= 3.
        if (Double.parseDouble(widthStr) > Double.parseDouble(heightStr)) {
            return Double.parseDouble(widthStr) >= getSizeWidth();
        } else {
            return Double.parseDouble(heightStr) >= getSizeHeight();
        }
    }

    /**
     * Splits the comma-separated ID list of the given publishing, or of selectedPublishing when
     * null is passed, and looks for an exact string match. Spaces are not trimmed, so "1, 2" does
     * not contain "2". containsSubstrate, containsFinishingOption and containsExtraCost follow the
     * same pattern.
     */
    public static boolean containsPrintableMaterial(Publishing publishing, String materialID) {
        String[] materials = null;
        if (publishing != null) {
            materials = publishing.printableMaterials.split(",");
        } else {
            materials = CustomOrderedArtSingleton.selectedPublishing.printableMaterials.split(",");
        }
        boolean containMaterial = false;
        for (String materialOne : materials) {
            if (materialOne.equals(materialID)) {
                containMaterial = true;
                break;
            }
        }

        return containMaterial;
    }
    /**
     * Same exact-match search over the substrates list.
     */
    public static boolean containsSubstrate(Publishing publishing, String substrateID) {
        String[] substrates = null;
        if (publishing != null) {
            substrates = publishing.substrates.split(",");
        } else {
            substrates = CustomOrderedArtSingleton.selectedPublishing.substrates.split(",");
        }

        boolean containSubstrate = false;
        for (String substrateOne : substrates) {
            if (substrateOne.equals(substrateID)) {
                containSubstrate = true;
                break;
            }
        }

        return containSubstrate;
    }
    /**
     * Same exact-match search over the finishingOptions list.
     */
    public static boolean containsFinishingOption(Publishing publishing, String optionID) {
        String[] options = null;
        if (publishing != null) {
            options = publishing.finishingOptions.split(",");
        } else {
            options = CustomOrderedArtSingleton.selectedPublishing.finishingOptions.split(",");
        }

        boolean containOption = false;
        for (String optionOne : options) {
            if (optionOne.equals(optionID)) {
                containOption = true;
                break;
            }
        }

        return containOption;
    }
    /**
     * Same exact-match search over the extraCosts ID list.
     */
    public static boolean containsExtraCost(Publishing publishing, String extraCostId) {
        String[] extraCosts = null;
        if (publishing != null) {
            extraCosts = publishing.extraCosts.split(",");
        } else {
            extraCosts = CustomOrderedArtSingleton.selectedPublishing.extraCosts.split(",");
        }
        boolean containExtraCost = false;
        for (String extraCostOne : extraCosts) {
            if (extraCostOne.equals(extraCostId)) {
                containExtraCost = true;
                break;
            }
        }

        return containExtraCost;
    }

    /**
     * Returns the value of the first "datePicker" entry, or "" if there is none;
     * selectedExtraCosts must be non-null.
     */
    public static String getDeliveryDate() {
        for (int i=0; i < CustomOrderedArtSingleton.selectedExtraCosts.size(); i++) {
            if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("datePicker")) {
                return CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").toString();
            }
        }
        return "";
    }

    /**
     * The first "quantity" entry wins, and "1" is the default when there is none.
     */
    public static String getQuantity() {
        for (int i=0; i < CustomOrderedArtSingleton.selectedExtraCosts.size(); i++) {
            if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("quantity")) {
                return CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").toString();
            }
        }

        return "1";
    }

    /**
     * Adds only selected entries ("value" "1") whose multipliable flag is "1". A "cost" entry adds
     * its first value's costOriginal and an "option" entry adds its optionValue's costOriginal.
     */
    public static double getExtraCostsPerItem() {
        double extraCost = 0;
        for (int i=0; i < CustomOrderedArtSingleton.selectedExtraCosts.size(); i++) {
            if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("cost")) {
                ExtraCost calculatedExtraCost = (ExtraCost) CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("cost");
                if (calculatedExtraCost.multipliable.equals("1")) {
                    // Only multipliable extra costs will be regarded as per-item basis.
                    // For non-multipliable extra costs, no need to sum up per-item extra costs here.
                    if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").equals("1")) {
                        extraCost += calculatedExtraCost.values.get(0).costOriginal;
                    }
                }
            }
            if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("option")) {
                ExtraCostValue value = (ExtraCostValue) CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("optionValue");
                if (value.multipliable.equals("1")) {
                    // Only multipliable extra costs will be regarded as per-item basis.
                    // For non-multipliable extra costs, no need to sum up per-item extra costs here.
                    if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").equals("1")) {
                        extraCost += value.costOriginal;
                    }
                }
            }
        }

        return extraCost;
    }

    /**
     * Counterpart of getExtraCostsPerItem for multipliable "0". A flag other than "0" or "1" is
     * counted in neither. For example, a selected cost of 5 with flag 1 and an option of 3 with
     * flag 0 give 5 per item and 3 per group.
     */
    public static double getExtraCostsPerGroup() {
        double extraCost = 0;
        for (int i=0; i < CustomOrderedArtSingleton.selectedExtraCosts.size(); i++) {
            if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("cost")) {
                ExtraCost calculatedExtraCost = (ExtraCost) CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("cost");
                if (calculatedExtraCost.multipliable.equals("0")) {
                    // Only non-multipliable extra costs will be regarded as per-group basis.
                    if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").equals("1")) {
                        extraCost += calculatedExtraCost.values.get(0).costOriginal;
                    }
                }
            }
            if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("option")) {
                ExtraCostValue value = (ExtraCostValue) CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("optionValue");
                if (value.multipliable.equals("0")) {
                    // Only non-multipliable extra costs will be regarded as per-group basis.
                    if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").equals("1")) {
                        extraCost += value.costOriginal;
                    }
                }
            }
        }

        return extraCost;
    }

    /**
     * Publishing options count only for printable delivery, and only in the three categories
     * listed; others are ignored. The rush job cost is added once and every selected extra cost is
     * added once, whatever its multipliable flag, with no quantity applied. Calling
     * getDeliveryType may rewrite deliveryType as a side effect.
     */
    public static double getTotalPrice() {
        double totalPrice = 0;
        List<Option> options;
        if (getDeliveryType() == 0) {
            options = selectedPublishingOptions;

            if (options != null) {
                for (Option optionOne : options) {
                    switch (optionOne.category) {
                        case "printable_materials":
                        case "substrates":
                        case "finishing_options":
                            totalPrice += calculatePriceForPublishingOption(optionOne);
                            break;
                    }
                }
            }
        }

        totalPrice += Double.parseDouble(rushJobCost);

        for (int i=0; i < CustomOrderedArtSingleton.selectedExtraCosts.size(); i++) {
            if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("cost")) {
                if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").equals("1")) {
                    totalPrice += ((ExtraCost)CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("cost")).values.get(0).costOriginal;
                }
            }
            if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("option")) {
                if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").equals("1")) {
                    totalPrice += ((ExtraCostValue)CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("optionValue")).costOriginal;
                }
            }
        }
        return totalPrice;
    }

    /**
     * The publishing option sum and the rush job cost are multiplied by the quantity, while
     * selected extra costs are added once. For example, options 10, rush "2.00", quantity "3" and
     * extras 5 give 30 + 6 + 5 = 41.
     */
    public static double getTotalCheckoutPrice() {
        double totalCheckoutPrice = 0;
        List<Option> options;
        if (getDeliveryType() == 0) {
            options = selectedPublishingOptions;

            if (options != null) {
                for (Option optionOne : options) {
                    switch (optionOne.category) {
                        case "printable_materials":
                        case "substrates":
                        case "finishing_options":
                            totalCheckoutPrice += calculatePriceForPublishingOption(optionOne);
                            break;
                    }
                }
            }
        }

        // The last "quantity" entry wins here. It is parsed with Integer.parseInt, so a value such
        // as "2.5" throws.
        int quantity = 1;
        for (int i=0; i < CustomOrderedArtSingleton.selectedExtraCosts.size(); i++) {
            if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("quantity"))
                quantity = Integer.parseInt(CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").toString());
        }
        totalCheckoutPrice *= quantity;

        totalCheckoutPrice += quantity * Double.parseDouble(rushJobCost);

        for (int i=0; i < CustomOrderedArtSingleton.selectedExtraCosts.size(); i++) {
            if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("cost")) {
                if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").equals("1")) {
                    totalCheckoutPrice += ((ExtraCost)CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("cost")).values.get(0).costOriginal;
                }
            }
            if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("option")) {
                if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").equals("1")) {
                    totalCheckoutPrice += ((ExtraCostValue)CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("optionValue")).costOriginal;
                }
            }
        }
        return totalCheckoutPrice;
    }

    /**
     * A single unit price: publishing options (printable only) plus the rush job cost, with no
     * extra costs.
     */
    public static double getItemPrice() {
        double itemPrice = 0;
        List<Option> options;
        if (getDeliveryType() == 0) {
            options = selectedPublishingOptions;

            if (options != null) {
                for (Option optionOne : options) {
                    switch (optionOne.category) {
                        case "printable_materials":
                        case "substrates":
                        case "finishing_options":
                            itemPrice += calculatePriceForPublishingOption(optionOne);
                            break;
                    }
                }
            }
        }
        itemPrice += Double.parseDouble(rushJobCost);
        return itemPrice;
    }


    /**
     * The quantity depends on the size type and the option unit. For "fixed": per item is 1, per
     * linear foot is the larger size side in feet, and any other unit is total square feet. For
     * "custom": per linear foot sums each area's longer side in feet, other units sum the area
     * square feet, and empty or null areas give 0. For "survey", only per item gives 1. Tiered
     * pricing then sets the unit cost, and the result is quantity × costPerUnit + setupCost.
     */
    private static double calculatePriceForPublishingOption(Option option) {
        double quantity = 0;
        String sizeTypeName = getSizeTypeName();
        switch (sizeTypeName) {
            case "fixed":
                if (option.unit.equals("per item")) {
                    quantity = 1;
                }
                else {
                    if (option.unit.equals("per linear foot")) {
                        // Metres are converted to feet, so a 2 m by 1.5 m size gives 2 × 3.28084 ≈
                        // 6.56 linear feet.
                        quantity = (getSizeHeight() > getSizeWidth() ? getSizeHeight() : getSizeWidth()) * 3.28084;
                    } else {
                        quantity = getSelectedAreaTotalSquereSize();
                    }
                }
                break;
            case "custom":
                if (option.unit.equals("per item")) {
                    quantity = 1;
                }
                else {
                    if (option.unit.equals("per linear foot")) {
                        if (areas == null || areas.isEmpty()) {
                            quantity = 0;
                        } else {
                            quantity = 0;
                            for (Area area: areas) {
                                if (Double.parseDouble(area.height) > Double.parseDouble(area.width)) {
                                    quantity += Double.parseDouble(area.height) * 3.28084;
                                } else {
                                    quantity += Double.parseDouble(area.width) * 3.28084;
                                }
                            }
                        }
                    } else {
                        if (areas == null || areas.isEmpty()) {
                            quantity = 0;
                        } else {
                            quantity = 0;
                            for (Area area: areas) {
                                quantity += Double.parseDouble(area.height) * Double.parseDouble(area.width) * 3.28084 * 3.28084;
                            }
                        }
                    }
                }
                break;
            case "survey":
                if (option.unit.equals("per item")) {
                    quantity = 1;
                }
                break;
        }

        // option.advanced must be non-null. Every tier whose [min, max] range contains the
        // quantity overwrites costPerUnit, so the last match wins. The new value stays on the
        // shared Option, and if no tier matches, the value from an earlier call remains.
        if (!option.advanced.isEmpty()) {
            for (Advanced advanced: option.advanced) {
                if (quantity >= Double.parseDouble(advanced.min) && quantity <= Double.parseDouble(advanced.max)) {
                    option.costPerUnit = advanced.cost;
                }
            }
        }

        // For example, a custom 1 × 2 m area priced per square foot gives 21.53; a tier 20–50 with
        // cost "1.5" and setup "10" then gives about 32.29 + 10 = 42.29.
        return quantity * Double.parseDouble(option.costPerUnit) + Double.parseDouble(option.setupCost);
    }

    /**
     * Resets every selection, but artAlarms, rushJobCost, surveyDescription, orderGroupID,
     * orderGroupName and estimatedCostModule are not touched and carry into the next order.
     */
    public static void clearAll() {
        selectedDealer = null;
        selectedEvents = null;
        selectedUsers = null;
        selectedSize = null;
        selectedSizeType = -1;
        selectedSizeSubType = -1;
        areas = null;
        selectedCreative = null;
        selectedPublishingOptions = null;
        setDeliveryType(0);
        optionDeliveryType = 0;
        selectedPublishing = null;
        selectedExtraCosts = null;
        customFields = null;
        digitalDeliveryInfo = "";
        alarmList = null;
        estimatedCostAmount = "";
        estimatedCostNote = "";
    }

    /**
     * Editing the dealer recipient triggers the full reset, the same as clearAll.
     */
    public static void onRecipientDealerEdit() {
        clearAll();
    }

    /**
     * Clears the same fields as clearAll except digitalDeliveryInfo, estimatedCostAmount and
     * estimatedCostNote, which are kept.
     */
    public static void onRecipientOtherEdit() {
        selectedDealer = null;
        selectedUsers = null;
        selectedEvents = null;
        selectedSize = null;
        selectedSizeType = -1;
        selectedSizeSubType = -1;
        areas = null;
        selectedCreative = null;
        selectedPublishingOptions = null;
        setDeliveryType(0);
        optionDeliveryType = 0;
        selectedPublishing = null;
        selectedExtraCosts = null;
        customFields = null;
        alarmList = null;
    }

    /**
     * Keeps the recipient and clears the size and every step after it.
     */
    public static void onSizeEdit() {
        selectedSize = null;
        selectedSizeType = -1;
        selectedSizeSubType = -1;
        areas = null;
        selectedCreative = null;
        selectedPublishingOptions = null;
        setDeliveryType(0);
        optionDeliveryType = 0;
        selectedPublishing = null;
        selectedExtraCosts = null;
        customFields = null;
    }

    /**
     * Keeps the size, so a later getDeliveryType call derives the delivery type from it again
     * despite setDeliveryType(0).
     */
    public static void onAreasEdit() {
        areas = null;
        selectedCreative = null;
        selectedPublishingOptions = null;
        setDeliveryType(0);
        optionDeliveryType = 0;
        selectedPublishing = null;
        selectedExtraCosts = null;
        customFields = null;
    }

    /**
     * Keeps the recipient, size and areas, and clears only the creative and what depends on it:
     * publishing choices, extra costs and custom fields.
     */
    public static void onCreativeEdit() {
        selectedCreative = null;
        selectedPublishingOptions = null;
        setDeliveryType(0);
        optionDeliveryType = 0;
        selectedPublishing = null;
        selectedExtraCosts = null;
        customFields = null;
    }
}
