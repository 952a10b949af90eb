package com.dorranex.partner.fragments.map.models.polyline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Distance of a leg: value in metres and its display text.
 */
public class Distance implements Serializable {

    @Expose
    @SerializedName("text")
    public String text;

    @Expose
    @SerializedName("value")
    public long value;
}
