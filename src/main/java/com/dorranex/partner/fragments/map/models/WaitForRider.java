/*
 * Serializable holder for one millisecond count, fixed in the constructor.
 */
package com.dorranex.partner.fragments.map.models;

import java.io.Serializable;

public class WaitForRider implements Serializable {

    private long millis;

    public WaitForRider(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }
}
