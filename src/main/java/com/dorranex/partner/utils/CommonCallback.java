/*
 * One no-argument, no-result callback, invoked to signal completion.
 */
package com.dorranex.partner.utils;

public interface CommonCallback {


    void onTaskPerformed();
}
