/*
 * Callback that receives a car-base response together with the isMotorModel flag.
 */
package com.dorranex.partner.fragments;

import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;

public interface AskForDetailsListener {

    void onDetailsAsked(boolean isMotorModel, ResponseCarBase carBase);
}
