/*
 * One plotted series: id, label, colour and rows of float values, with selected starting as true.
 */
package com.symevio.regulator.objects.accounting;

import java.util.ArrayList;
import java.util.List;

public class ObjectGraph {

    public String id;
    public String label;
    public String color;
    public boolean selected = true;
    public List<List<Float>> data = new ArrayList<>();
}
