/*
 * Device and app details, some read live from the platform on each call (locale country,
 * manufacturer and model, OS release, package version code) and others kept as plain fields that
 * callers set and read back.
 */
package com.dorranex.partner.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class DeviceInfo {

    private String token;
    private String country;
    private String name;
    private String OSVersion;
    private String uniqueId;
    private String language;
    private float aspectRatio;
    private float fareFactor;
    private String type;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCountry(Context context) {
        // Reads the current locale country through the application context and also stores it in
        // the country field as a side effect.
        this.country = context.getApplicationContext().getResources().getConfiguration().locale.getCountry();
        return country;
    }

    public String getName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getAppVersion(Context context) {
        PackageInfo pinfo = null;
        String appVersion = null;
        try {
            // versionCode is the integer build number from the package manifest; if the lookup
            // throws, the exception is printed and the fixed string "100" is returned instead.
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = String.valueOf(pinfo.versionCode);
        } catch (Exception e) {
            appVersion = "100";
            e.printStackTrace();
        }
        return appVersion;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public float getFareFactor() {
        return fareFactor;
    }

    public void setFareFactor(float fareFactor) {
        this.fareFactor = fareFactor;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getType() {
        // Always returns the constant "0", whatever has been stored in this object.
        return "0";
    }
}
