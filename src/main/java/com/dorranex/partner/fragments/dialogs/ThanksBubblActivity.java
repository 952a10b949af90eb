/*
 * Activity with three exits. "Learn more" sends a local "ACTION_WAIT_FOR_RIDER" broadcast holding
 * WaitForRider(-2L) and finishes with RESULT_OK. "Exit" finishes the whole affinity. A long press
 * on the skip layer finishes with result code 101. Back presses are ignored.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.map.models.WaitForRider;

public class ThanksBubblActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_thanks_bubbl);
        init(this);
    }

    private void init(Activity activity) {
        activity.findViewById(R.id.btnLearnMore).setOnClickListener((v) -> {
            // Receivers must register for the same action string and read the extra under
            // "EXTRA_WAIT_MILLIS".
            LocalBroadcastManager.getInstance(activity).
                    sendBroadcast(new Intent("ACTION_WAIT_FOR_RIDER").
                            putExtra("EXTRA_WAIT_MILLIS", new WaitForRider(-2L)));

            setResult(RESULT_OK);
            finish();
        });
        // Closes this activity and the ones below it in the task that share its affinity.
        activity.findViewById(R.id.btnExit).setOnClickListener((v) -> finishAffinity());

        activity.findViewById(R.id.layerSkipper).setOnLongClickListener((v) -> {
            Log.e("layerSkipper", "OnLongClickListener");
            setResult(101);
            finish();
            // Returns false, so the long press is reported as not consumed.
            return false;
        });
    }

    /**
     * An empty override without a call to super keeps back presses from closing the activity.
     */
    @Override
    public void onBackPressed() {
    }
}
