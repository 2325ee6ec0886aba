/*
 * Holds min, max and cost values as strings, each starting empty so none is null after
 * construction.
 */
package com.symevio.regulator.objects;

import java.io.Serializable;

public class Advanced implements Serializable
{
    public String min;
    public String max;
    public String cost;

    public Advanced()
    {
        min = "";
        max = "";
        cost = "";
    }
}
