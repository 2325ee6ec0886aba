/*
 * Plain Robolectric unit tests of the creative wizard's pricing and completion rules, run without
 * signing in or a server. All state lives in static fields of CustomOrderedArtSingleton. Each test
 * therefore sets only the fields its rule reads, and the @Before method resets the rest. The tests
 * call getItemPrice(), extraCostsCompleted() and the static helpers of CreativesExtraCosts
 * directly, on model objects built by hand through small factories.
 */
package com.symevio.regulator.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symevio.regulator.objects.Advanced;
import com.symevio.regulator.objects.Area;
import com.symevio.regulator.objects.ExtraCost;
import com.symevio.regulator.objects.ExtraCostValue;
import com.symevio.regulator.objects.Option;
import com.symevio.regulator.objects.Publishing;
import com.symevio.regulator.objects.Size;
import com.symevio.regulator.orders.creatives.CreativesExtraCosts;
import com.symevio.regulator.orders.creatives.CustomOrderedArtSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** Wizard rules: option prices by size kind, required extra costs, rush delivery dates. */
@RunWith(RobolectricTestRunner.class)
public class CreativeRulesTest {

    @Before
    public void clear() {
        // Static state outlives a test, so it is cleared before each one; the rush job cost and
        // the cost module are set explicitly too, as the rush test changes the cost.
        CustomOrderedArtSingleton.clearAll();
        CustomOrderedArtSingleton.rushJobCost = "0.00";
        CustomOrderedArtSingleton.estimatedCostModule = 0;
    }

    private static Area area(String width, String height) {
        Area area = new Area();
        area.width = width;
        area.height = height;
        return area;
    }

    private static Option option(String unit, String costPerUnit, String setup) {
        Option option = new Option();
        // Every option built here is in the printable materials category.
        option.category = "printable_materials";
        option.unit = unit;
        option.costPerUnit = costPerUnit;
        option.setupCost = setup;
        return option;
    }

    @Test
    public void customAreasArePricedBySquareAndLinearFootWithTiers() {
        CustomOrderedArtSingleton.selectedSize = new Size();
        CustomOrderedArtSingleton.selectedSize.type = "printable";
        CustomOrderedArtSingleton.selectedSizeType = 1;
        CustomOrderedArtSingleton.areas = new ArrayList<>(List.of(area("2", "1")));
        CustomOrderedArtSingleton.selectedPublishingOptions = new ArrayList<>(List.of(option("per square foot", "2.00", "15.00")));
        // 58.06 = 15.00 setup + 2.00 × (2 × 1 × 3.28084²) square feet = 15.00 + 2.00 × 21.53.
        assertEquals(58.06, CustomOrderedArtSingleton.getItemPrice(), 0.01);

        Option linear = option("per linear foot", "1.00", "0");
        Advanced tier = new Advanced();
        tier.min = "5";
        tier.max = "10";
        tier.cost = "3.00";
        // The expected 2 × 3.28084 × 3 = 19.69 prices 6.56 linear feet, which falls inside the 5
        // to 10 tier, at the tier's 3.00 instead of the option's 1.00.
        linear.advanced.add(tier);
        CustomOrderedArtSingleton.selectedPublishingOptions = new ArrayList<>(List.of(linear));
        assertEquals(2 * 3.28084 * 3, CustomOrderedArtSingleton.getItemPrice(), 0.01);

        CustomOrderedArtSingleton.selectedSize.type = "digital";
        // A digital size is priced at 0 whatever options are picked.
        assertEquals(0, CustomOrderedArtSingleton.getItemPrice(), 0.001);
    }

    @Test
    public void requiredCategoryAndCustomFieldDecideCompletion() {
        ExtraCost delivery = new ExtraCost();
        delivery.extraCostID = "2";
        delivery.label = "Delivery";
        delivery.required = "1";
        for (String label : new String[]{"Standard", "Express"}) {
            ExtraCostValue value = new ExtraCostValue();
            value.label = label;
            value.multipliable = "0";
            delivery.values.add(value);
        }
        // extraCostEntries turns the cost into map entries; as built, the required cost with its
        // two values counts as complete.
        CustomOrderedArtSingleton.selectedExtraCosts = CreativesExtraCosts.extraCostEntries(List.of(delivery));
        CustomOrderedArtSingleton.customFields = new ArrayList<>();
        assertTrue(CustomOrderedArtSingleton.extraCostsCompleted());

        for (HashMap<String, Object> entry : CustomOrderedArtSingleton.selectedExtraCosts) {
            // Setting every option entry's value to "0" makes the required cost incomplete.
            if ("option".equals(entry.get("type"))) entry.put("value", "0");
        }
        assertFalse(CustomOrderedArtSingleton.extraCostsCompleted());
    }

    @Test
    public void earlyDateIsARushJobOnlyWhereThePublishingAllowsIt() {
        Publishing publishing = new Publishing();
        publishing.minimalProductionTime = "5";
        publishing.allowRushJob = "1";
        publishing.rushJobCost = "25.00";
        CustomOrderedArtSingleton.selectedPublishing = publishing;
        HashMap<String, Object> date = new HashMap<>();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        // Tomorrow is inside the 5-day minimal production time, so the date is accepted as a rush
        // job and the publishing's 25.00 becomes the order's rush cost.
        assertTrue(CreativesExtraCosts.setDeliveryDate(date, tomorrow.getTime()));
        assertEquals("true", date.get("rushJob"));
        assertEquals("25.00", CustomOrderedArtSingleton.rushJobCost);

        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_YEAR, 10);
        // Ten days out is past the minimum, so there is no rush job and the rush cost goes back to
        // 0.00.
        assertTrue(CreativesExtraCosts.setDeliveryDate(date, later.getTime()));
        assertEquals("false", date.get("rushJob"));
        assertEquals("0.00", CustomOrderedArtSingleton.rushJobCost);

        publishing.allowRushJob = "0";
        // With rush jobs not allowed, a date inside the minimum is refused.
        assertFalse(CreativesExtraCosts.setDeliveryDate(date, tomorrow.getTime()));
    }
}
