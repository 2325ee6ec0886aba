package com.symevio.regulator.objects;

import java.io.Serializable;

/**
 * One alarm type that a creative order's alarm can take (CreativeAlarm's type list).
 */
public class ArtAlarm implements Serializable {

    public String id = "";
    public String name = "";
}
