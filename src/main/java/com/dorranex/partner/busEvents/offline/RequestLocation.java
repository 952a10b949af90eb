package com.dorranex.partner.busEvents.offline;

/**
 * Request the location service to fetch current location
 */
public class RequestLocation {
}
