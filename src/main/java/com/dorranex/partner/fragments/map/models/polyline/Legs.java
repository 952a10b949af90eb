/*
 * One leg of a route holds its distance and duration objects and an array of steps. All are public
 * and null when absent from the JSON.
 */
package com.dorranex.partner.fragments.map.models.polyline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Legs implements Serializable {

    @Expose
    @SerializedName("distance")
    public Distance distance;

    @Expose
    @SerializedName("duration")
    public Duration duration;

    @Expose
    @SerializedName("steps")
    public Steps[] steps;

}
