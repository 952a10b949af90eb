/*
 * Event payload that holds one of two message types, chosen by the constructor that is used.
 */
package com.dorranex.partner.busEvents.online;

import com.dorranex.partner.service.models.ReceivedDriverMessageInfo;
import com.dorranex.partner.service.models.ReceivedMessageInfo;

public class NewMessage {

    private ReceivedMessageInfo object;
    private ReceivedDriverMessageInfo driverMessageInfo;

    /**
     * Fills only object, so getDriverMessageInfo returns null for events built here.
     */
    public NewMessage(ReceivedMessageInfo object) {
        this.object = object;
    }

    /**
     * Fills only driverMessageInfo, so getMessageInfo returns null; subscribers must check which
     * getter is non-null.
     */
    public NewMessage(ReceivedDriverMessageInfo driverMessageInfo) {
        this.driverMessageInfo = driverMessageInfo;
    }

    public ReceivedMessageInfo getMessageInfo() {
        return object;
    }

    public ReceivedDriverMessageInfo getDriverMessageInfo() {
        return driverMessageInfo;
    }
}
