package com.dorranex.partner.fragments.driverSignup.models.request;

import com.dorranex.partner.fragments.carbaseAffiliation.models.request.RequestCarBases;

/**
 * Car-base list or search request of the signup screen. It is the car-base affiliation request
 * under the name the signup call takes; no token is set here, so none is sent.
 */
public class RequestCarBase extends RequestCarBases {
}
