/*
 * Stand-in for Google Play services' Api (play-services-base, left off the class path because its
 * services need the Google Play services app at run time): names an API a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
