package com.dorranex.partner.fragments.map.models.polyline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One step of a leg; a step may hold sub-steps, and polyline or steps stay null when their keys
 * are missing from the response.
 */
public class Steps implements Serializable {

    @Expose
    @SerializedName("polyline")
    private Polyline polyline;

    @Expose
    @SerializedName("steps")
    public Steps[] steps;

    public Polyline getPolyline() {
        return polyline;
    }
}
