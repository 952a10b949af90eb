package com.dorranex.partner;

import android.app.Application;
import android.content.Context;

import io.branch.referral.Branch;

/**
 * The application class named in the manifest. It keeps the application context for the code that
 * has no other context at hand (preferences, the Volley queue, resources) and creates the Branch
 * instance that MainActivity later reads through Branch.getInstance(). Nothing here talks to the
 * network.
 */
public class DorranexDriver extends Application {

    private static DorranexDriver instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Branch.getInstance() returns null until an instance exists; getAutoInstance creates it
        // from the manifest's Branch key and only starts a session when an activity asks for one.
        Branch.getAutoInstance(this);
    }
}
