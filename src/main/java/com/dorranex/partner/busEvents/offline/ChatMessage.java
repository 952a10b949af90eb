/*
 * Wraps one chat Message as an event payload; the field is set only by the constructor.
 */
package com.dorranex.partner.busEvents.offline;

import com.dorranex.partner.service.models.Message;

public class ChatMessage {

    private Message message;

    public ChatMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

}
