/*
 * Callback with one method, onRequestSubmissionComplete, taking no arguments.
 */
package com.dorranex.partner.fragments.carbaseAffiliation;

public interface RequestSubmissionListener {
    void onRequestSubmissionComplete();
}
