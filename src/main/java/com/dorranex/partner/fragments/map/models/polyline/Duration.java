package com.dorranex.partner.fragments.map.models.polyline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Duration of a leg: value in seconds and its display text.
 */
public class Duration implements Serializable {

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("value")
    private long value;

    public long getValue() {
        return value;
    }
}
