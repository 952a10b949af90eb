/*
 * Stand-in for Huawei App Gallery's install-referrer client (a device service, not served by any
 * registry here). Branch's served SDK links against it when a session starts. This device has no
 * App Gallery, so the connection always reports the service unavailable and there is no referrer.
 */
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {

    /** The answer a device without the App Gallery service gives. */
    public static final int SERVICE_UNAVAILABLE = 1;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public void endConnection() {
    }

    public ReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("App Gallery is not on this device");
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
