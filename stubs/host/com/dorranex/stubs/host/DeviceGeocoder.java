/*
 * Stand-in (a Robolectric shadow) for the device's geocoding service: under Robolectric
 * android.location.Geocoder answers no address, while a phone's answers one for any point. This
 * one answers the point's coordinates as its address line (the way the backend stand-in names
 * places) in the United States. Every run of the host has it (src/test/resources/robolectric.properties).
 */
package com.dorranex.stubs.host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class DeviceGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.US);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setAddressLine(0, String.format(Locale.US, "%.5f, %.5f", latitude, longitude));
        address.setCountryName("United States");
        address.setCountryCode("US");
        return Collections.singletonList(address);
    }
}
