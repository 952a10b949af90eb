/*
 * Callback with one method, onNewCarBaseSelected, taking no arguments.
 */
package com.dorranex.partner.fragments.carbaseAffiliation;

public interface SelectDefaultCarBaseListener {
    void onNewCarBaseSelected();
}
