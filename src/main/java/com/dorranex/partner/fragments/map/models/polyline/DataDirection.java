/*
 * This is the top of a parsed route response: a status string plus an array of routes, each of
 * which holds legs.
 */
package com.dorranex.partner.fragments.map.models.polyline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataDirection implements Serializable {

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("routes")
    public Routes[] routes;
}
