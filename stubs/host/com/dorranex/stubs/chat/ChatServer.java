/*
 * Stand-in (host side, test scope) for the app's socket.io chat server (https://sockets.chat-server.example,
 * reached by MySocketService when the system property dorranex.chat holds url()). No such server is served, so
 * this one speaks the same events on netty-socketio (socket.io v2 / engine.io v3, as socket.io-client 1.0.2
 * needs): auth, qudosrideJoinRoom, subscribeRooms, messageHistory, sendMessage (acked, then receiveMessage to
 * the room), onlineStatusCheck. State lives in memory: one room per driver and rider, its messages kept in
 * order. A driver is known by its access token through a TokenCheck (e.g. the backend stand-in's drivers).
 * Riders are not clients here: asRider() speaks for the rider of a room.
 */
package com.dorranex.stubs.chat;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ChatServer {

    /** The driver an access token belongs to, 0 for none. */
    public interface TokenCheck {
        int driverId(String accessToken);
    }

    private static final int RIDER = 0, DRIVER = 1;

    private final TokenCheck tokens;
    /** Room id → its messages, oldest first. A room id is "<driver id>_<rider id>". */
    private final Map<String, List<Map<String, Object>>> rooms = new HashMap<>();
    /** Session → the driver it authenticated as. */
    private final Map<UUID, Integer> drivers = new HashMap<>();
    private int nextAlertId = 1;
    private SocketIOServer server;
    private int port;

    public ChatServer(TokenCheck tokens) {
        this.tokens = tokens;
    }

    /** Starts on 127.0.0.1:port (0: a free port) and returns this. */
    public synchronized ChatServer start(int port) throws IOException {
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = probe.getLocalPort();
            }
        }
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true); // so it can start again on its port after stop()
        server = new SocketIOServer(config);
        server.addDisconnectListener(client -> {
            synchronized (this) {
                drivers.remove(client.getSessionId());
            }
        });
        on("auth", this::auth);
        on("qudosrideJoinRoom", this::joinRoom);
        on("subscribeRooms", this::subscribe);
        on("messageHistory", this::history);
        on("sendMessage", this::send);
        on("onlineStatusCheck", this::status);
        server.start();
        return this;
    }

    /** The URL to put in the dorranex.chat system property, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /** Not under the lock: netty's threads still run the disconnect listener while it shuts down. */
    public void stop() {
        if (server != null) server.stop();
        synchronized (this) {
            drivers.clear();
        }
    }

    /**
     * Speaks as the rider in the driver's room: sends text (unless null) URI-encoded as the rider app would,
     * live to the room as receiveMessage, and returns the texts the driver sent there, decoded, oldest first.
     */
    public synchronized List<String> asRider(int driverId, int riderId, String text) {
        String room = driverId + "_" + riderId;
        List<Map<String, Object>> messages = rooms.computeIfAbsent(room, r -> new ArrayList<>());
        if (text != null) {
            Map<String, Object> m = store(messages, encode(text), riderId, RIDER, driverId, DRIVER, 0);
            if (server != null) server.getRoomOperations(room).sendEvent("receiveMessage", live(m));
        }
        List<String> fromDriver = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if (i(m, "dorranex_user_type") == DRIVER) fromDriver.add(decode((String) m.get("message")));
        }
        return fromDriver;
    }

    // ------------------------------------------------------------------ events

    private interface Handler {
        void handle(SocketIOClient client, Map<String, Object> data, AckRequest ack);
    }

    @SuppressWarnings("unchecked")
    private void on(String event, Handler handler) {
        server.addEventListener(event, Map.class, (client, data, ack) -> {
            synchronized (this) {
                handler.handle(client, data == null ? new HashMap<>() : data, ack);
            }
        });
    }

    private void auth(SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        Object token = data.get("access_token");
        int driverId = "driver".equals(data.get("user_type")) && token != null ? tokens.driverId(token.toString()) : 0;
        if (driverId > 0) drivers.put(client.getSessionId(), driverId);
        else drivers.remove(client.getSessionId());
        client.sendEvent("auth", o("flag", driverId > 0));
    }

    private void joinRoom(SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        int driverId = i(data, "dorranex_user_id"), riderId = i(data, "occupant_id");
        if (!drivers.containsKey(client.getSessionId()) || drivers.get(client.getSessionId()) != driverId
                || i(data, "dorranex_user_type") != DRIVER || i(data, "occupant_type") != RIDER || riderId <= 0) {
            client.sendEvent("qudosrideJoinRoom", o("flag", 0, "message", "Not allowed to join this room"));
            return;
        }
        String room = driverId + "_" + riderId;
        rooms.computeIfAbsent(room, r -> new ArrayList<>());
        client.sendEvent("qudosrideJoinRoom", o("flag", 1, "data", o("room_id", room)));
    }

    private void subscribe(SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        List<String> joined = new ArrayList<>();
        if (data.get("rooms") instanceof List) {
            for (Object room : (List<?>) data.get("rooms")) {
                if (mine(client, String.valueOf(room))) {
                    client.joinRoom(String.valueOf(room));
                    joined.add(String.valueOf(room));
                }
            }
        }
        client.sendEvent("subscribeRooms", o("flag", joined.isEmpty() ? 0 : 1, "data", o("rooms", joined)));
    }

    /** A page of the room's messages, newest first: skip the newest `skip`, then up to `limit`. */
    private void history(SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        String room = String.valueOf(data.get("room_id"));
        List<Map<String, Object>> page = new ArrayList<>();
        if (mine(client, room)) {
            List<Map<String, Object>> newestFirst = new ArrayList<>(rooms.get(room));
            Collections.reverse(newestFirst);
            int skip = Math.max(0, i(data, "skip")), limit = data.containsKey("limit") ? i(data, "limit") : 100;
            for (int k = skip; k < newestFirst.size() && k < skip + limit; k++) page.add(newestFirst.get(k));
        }
        client.sendEvent("messageHistory", o("flag", mine(client, room) ? 1 : 0, "data", o("paginated_messages", page)));
    }

    /** Keeps the driver's message, acks true (false when refused) and sends it live to the room. */
    private void send(SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        String room = String.valueOf(data.get("room_id"));
        Integer driverId = drivers.get(client.getSessionId());
        if (!mine(client, room) || data.get("message") == null || driverId != i(data, "dorranex_user_id")) {
            if (ack.isAckRequested()) ack.sendAckData(false);
            return;
        }
        Map<String, Object> m = store(rooms.get(room), data.get("message").toString(), driverId, DRIVER,
                Integer.parseInt(room.substring(room.indexOf('_') + 1)), RIDER, i(data, "message_type"));
        if (ack.isAckRequested()) ack.sendAckData(true);
        server.getRoomOperations(room).sendEvent("receiveMessage", live(m));
    }

    /** Online while a connected session has authenticated as that user; only drivers authenticate here. */
    private void status(SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        int id = i(data, "occupant_id"), type = i(data, "occupant_type");
        boolean online = type == DRIVER && drivers.containsValue(id);
        client.sendEvent("onlineStatusCheck", o("flag", 1, "data", o("statusInfo",
                Collections.singletonList(o("occupant_id", id, "occupant_type", type, "ql_online", online ? 1 : 0)))));
    }

    // ------------------------------------------------------------------ helpers

    /** The room exists and belongs to the driver this session authenticated as. */
    private boolean mine(SocketIOClient client, String room) {
        Integer driverId = drivers.get(client.getSessionId());
        return driverId != null && rooms.containsKey(room) && room.startsWith(driverId + "_");
    }

    private Map<String, Object> store(List<Map<String, Object>> messages, String text, int senderId, int senderType,
                                      int receiverId, int receiverType, int messageType) {
        Map<String, Object> m = o("message", text, "dorranex_user_id", senderId, "dorranex_user_type", senderType,
                "occupant_id", receiverId, "occupant_type", receiverType, "message_type", messageType,
                "alert_id", nextAlertId++);
        messages.add(m);
        return m;
    }

    /** A kept message as it goes out live: under "data", with alert_id as [{alert_id}]. */
    private static Map<String, Object> live(Map<String, Object> m) {
        Map<String, Object> data = new LinkedHashMap<>(m);
        data.put("alert_id", Collections.singletonList(o("alert_id", m.get("alert_id"))));
        return o("data", data);
    }

    private static Map<String, Object> o(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k < keysAndValues.length; k += 2) map.put((String) keysAndValues[k], keysAndValues[k + 1]);
        return map;
    }

    private static int i(Map<String, Object> data, String key) {
        Object v = data.get(key);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v == null ? 0 : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("%21", "!").replace("%27", "'")
                    .replace("%28", "(").replace("%29", ")").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
