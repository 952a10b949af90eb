/*
 * A route is just its array of legs, and a missing legs key leaves that array null.
 */
package com.dorranex.partner.fragments.map.models.polyline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Routes implements Serializable {

    @Expose
    @SerializedName("legs")
    public Legs[] legs;

}
