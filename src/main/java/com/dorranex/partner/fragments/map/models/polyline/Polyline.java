/*
 * Wraps the points string of a route line exactly as received, without decoding it into
 * coordinates.
 */
package com.dorranex.partner.fragments.map.models.polyline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Polyline implements Serializable {

    @Expose
    @SerializedName("points")
    private String points;


    public String getPoints() {
        return points;
    }

}
