/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging): the real SDK needs
 * Google's servers and the Google Play services app at run time. The host's push delivery builds
 * data messages with Builder(to).setData(map).build(); such a message names no sender (getFrom() is
 * null) and, being a data message, has no notification part (getNotification() is null).
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public String getFrom() {
        return null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return null;
    }

    /** The notification part of a notification message. */
    public static class Notification {
        private final String body;

        private Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final Map<String, String> data = new HashMap<>();

        /** to: the recipient, which the host's delivery has already chosen; the message does not keep it. */
        public Builder(String to) {
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
