/* Stand-in for Huawei App Gallery's referrer details: see InstallReferrerClient (never handed out here). */
package com.huawei.hms.ads.installreferrer.api;

public abstract class ReferrerDetails {
    public abstract String getInstallReferrer();

    public abstract long getReferrerClickTimestampSeconds();

    public abstract long getInstallBeginTimestampSeconds();
}
