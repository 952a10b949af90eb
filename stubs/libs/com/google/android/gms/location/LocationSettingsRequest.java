/*
 * Stand-in for play-services-location's LocationSettingsRequest: the real settings check needs the
 * Google Play services app at run time. The requests whose settings are to be checked.
 */
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
