/*
 * Callback contract with one method for each outcome of an accept-or-reject choice.
 */
package com.dorranex.partner.interfaces;

public interface AlertButtonClickListener {
    public void onAccept();
    public void onReject();
}
