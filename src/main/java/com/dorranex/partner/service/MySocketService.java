/*
 * Keeps a socket.io connection for driver–rider chat and connects it to the rest of the app
 * through local broadcasts. Screens send intents to send a message, join a room or read history.
 * The receiver routes each intent to a method that emits a socket event, and the server's reply
 * arrives on a handler of the same name that parses the JSON and broadcasts the result back. On
 * connect the chain runs auth, then room join, then room subscription, then history and
 * online-status requests, and sending needs the room id this chain stores. The rider id, room id,
 * socket and pending acknowledgement tracker are fields shared by all handlers.
 */
package com.dorranex.partner.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.busEvents.offline.ChatMessage;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.models.Message;
import com.dorranex.partner.service.models.StatusInfo;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.NotificationUtils;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A started service that cannot be bound; because onStartCommand returns START_STICKY, the system
 * may recreate it after killing it and then pass a null intent, which onStartCommand tolerates.
 */
public class MySocketService extends Service {
    /**
     * Read by the receiveMessage handler to decide whether to post a system notification; nothing
     * in this class writes it, so it stays false unless other code sets it.
     */
    public static boolean mIsForeGround = false;
    private final MLog mLog = new MLog();
    private Socket socket;
    /**
     * Set only from a successful room-join reply and cleared when onStartCommand gets a new rider;
     * sendMessage refuses to send while it is null, and readMessageHistory joins a room instead.
     */
    private String roomId = null;
    /**
     * Numeric participant types sent as occupant_type and dorranex_user_type in every payload: 0
     * for the rider side, 1 for this driver.
     */
    private final int USER_TYPE_RIDER = 0, USER_TYPE_DRIVER = 1;
    /**
     * Shared rider id used by the receiver, onStartCommand, the auth handler and the status
     * checks; zero or below means no rider is known, and those paths skip their work.
     */
    private int riderID = 0;
    /**
     * Holds only the tracker of the latest sendMessage call, so onDestroy and the receiveMessage
     * handler can cancel or complete only that one.
     */
    private AckMessageTimeOut ackMessageTimeOut;
    private final String LOCAL_SERVER = "http://192.168.5.150:8000";
    private final Context mContext = this;


    /**
     * Each action reads EXTRA_RIDER_ID with the current field as its default, so an intent without
     * it reuses the last rider; for example, with riderID 42 and no extra, the call still goes to
     * 42.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mLog.log("== INCOMING BROADCAST ==" + intent.getAction() + "/" + intent.getExtras());
            // Checked before the switch because switching on a null String throws a
            // NullPointerException.
            if (intent.getAction() == null) {
                return;
            }
            // Makes sure a socket exists and is connecting before any branch below, since every
            // branch ends in socket.emit.
            connectSocket();
            switch (intent.getAction()) {
                case "SOCKET_MESSAGE_SENT": {
                    riderID = intent.getIntExtra("EXTRA_RIDER_ID", riderID);
                    if (riderID > 0) {
                        sendMessage(intent.getStringExtra("EXTRA_MESSAGE"), riderID);
                    }
                    break;
                }
                case "SOCKET_JOIN_ROOM_FOR": {
                    riderID = intent.getIntExtra("EXTRA_RIDER_ID", riderID);
                    if (riderID > 0) {
                        joinAChatRoom(riderID);
                    }
                    break;
                }
                case "SOCKET_READ_CHAT_HISTORY": {
                    riderID = intent.getIntExtra("EXTRA_RIDER_ID", riderID);
                    // Number of messages the server should skip, so paging starts at 0 and grows
                    // with what the screen already holds.
                    int messageIndex = intent.getIntExtra("EXTRA_MESSAGE_INDEX", 0);
                    if (riderID > 0) {
                        readMessageHistory(riderID, messageIndex);
                    }
                    break;
                }
            }
        }
    };


    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("SOCKET_MESSAGE_SENT");
        filter.addAction("SOCKET_JOIN_ROOM_FOR");
        filter.addAction("SOCKET_READ_CHAT_HISTORY");
        // Registering through LocalBroadcastManager means only intents sent through it inside this
        // app reach the receiver; onDestroy undoes the registration.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new rider id replaces the whole session: the old socket is dropped and roomId is
        // cleared, so connectSocket builds a fresh socket whose connect handler runs auth and room
        // join again.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("EXTRA_RIDER_ID")) {
            riderID = intent.getExtras().getInt("EXTRA_RIDER_ID");
            if (socket != null) {
                socket.disconnect();
            }
            socket = null;
            roomId = null;
        }
        // Runs on every start, including the null intent of a sticky restart, so the connection is
        // restored without extras.
        connectSocket();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the pending acknowledgement timer so its thread does not fire after the service is
        // gone.
        if (ackMessageTimeOut != null) {
            ackMessageTimeOut.cancelTimer();
        }
        if (socket != null) {
            socket.disconnect();
        }
        if (broadcastReceiver != null) {
            // Unregistering can throw, so the exception is caught and printed before destruction
            // goes on.
            try {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    // Creates the socket with its event handlers if needed and connects it to the server
    private void connectSocket() {
        try {
            // Handlers are attached only when a new socket is built, so a reconnect of the same
            // socket reuses them instead of adding duplicates.
            if (socket == null) {
                IO.Options options = new IO.Options();
                options.secure = true;
                // The client tries websocket first and falls back to HTTP long-polling.
                options.transports = new String[]{"websocket", "polling"};
                // The server address can be overridden with the dorranex.chat system property;
                // otherwise the built-in default is used.
                socket = IO.socket(System.getProperty("dorranex.chat", "https://sockets.chat-server.example"), options);
                // Every connect, including reconnects, sends credentials again, because the
                // server's auth reply is what starts the room-join chain.
                socket.on(Socket.EVENT_CONNECT, args -> {
                    mLog.log("== CONNECTED ==");
                    authenticateUser();
                }).on("message", args -> {
                    if (args.length > 0) {
                        JSONObject response = (JSONObject) args[0];
                        mLog.log("== RECEIVE IN OLD MODEL ==" + "\n" + response);
                    }
                }).on(Socket.EVENT_DISCONNECT, args -> mLog.log("== DISCONNECTED =="))
                        .on("message", args -> mLog.log("== NEW MESSAGE =="))
                        .on(Socket.EVENT_CONNECTING, args -> mLog.log("== SOCKET CONNECTING =="))
                        .on(Socket.EVENT_CONNECT_ERROR, args -> {
                            if (args.length > 0) {
                                Exception exception = (Exception) args[0];
                                mLog.log("== SOCKET CONNECTION ERROR == " + "\n");
                            }
                        })
                        .on(Socket.EVENT_RECONNECT, args -> mLog.log("== RECONNECT =="))
                        .on(Socket.EVENT_CONNECT_TIMEOUT, args -> mLog.log("== SOCKET CONNECTION TIMEOUT ==" + "\n"))
                        .on(Socket.EVENT_ERROR, args -> {
                            if (args.length > 0) {
                                Exception exception = (Exception) args[0];
                                mLog.log("== ERROR MESSAGE ==" + "\n" + exception);
                            }
                        })
                        .on(Socket.EVENT_RECONNECT_ATTEMPT, args -> mLog.log("== SOCKET RECONNECT ATTEMPT =="))
                        .on(Socket.EVENT_RECONNECT_FAILED, args -> mLog.log("== SOCKET RECONNECT FAILED =="))
                        .on(Socket.EVENT_RECONNECT_ERROR, args -> {
                            if (args.length > 0) {
                                Exception exception = (Exception) args[0];
                                mLog.log("== SOCKET RECONNECT ERROR ==" + "\n");
                            }
                        })
                        .on(Socket.EVENT_RECONNECTING, args -> mLog.log("== SOCKET RECONNECTING =="))
                        .on("auth", args -> {
                            if (args.length > 0) {
                                try {
                                    Object object1 = args[0];
                                    if (object1 instanceof JSONObject) {
                                        JSONObject response = (JSONObject) args[0];
                                        mLog.log("== AUTHENTICATED ==" + "\n" + response);
                                        // When auth is refused, the socket is dropped, this
                                        // handler's thread sleeps five seconds, and the socket
                                        // connects again; that fires EVENT_CONNECT and
                                        // authenticates again, so the retry repeats until the
                                        // server accepts.
                                        if (!response.getBoolean("flag")) {
                                            socket.disconnect();
                                            try {
                                                Thread.sleep(5000);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            socket.connect();
                                        } else {
                                            // With an active ride, its user id fills riderID only
                                            // when none is set, but the join itself always targets
                                            // the active ride's user id.
                                            if (AppPrefs.getPrefs().getActiveRideData() != null) {
                                                if (riderID <= 0) {
                                                    riderID = AppPrefs.getPrefs().getActiveRideData().getUserId();
                                                }
                                                joinAChatRoom(AppPrefs.getPrefs().getActiveRideData().getUserId());
                                            }
                                        }
                                    } else {
                                        mLog.log("== AUTHENTICATED ==" + "\n" + args[0]);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .on("qudosrideJoinRoom", args -> {
                            if (args.length > 0) {
                                try {
                                    JSONObject response = (JSONObject) args[0];
                                    mLog.log("== JOINED ROOM ==" + "\n" + response);
                                    // Only flag 1 counts as success; the room_id from data is kept
                                    // for sends and history and is then subscribed to.
                                    if (response.getInt("flag") == 1) {
                                        roomId = response.getJSONObject("data").getString("room_id");
                                        joinRoomForRoomId(roomId);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .on("subscribeRooms", args -> {
                            if (args.length > 0) {
                                try {
                                    JSONObject response = (JSONObject) args[0];
                                    mLog.log("== SUBSCRIBED ROOM ==" + "\n" + response);
                                    // Runs the receiver's history branch directly with no extras,
                                    // so it uses the current riderID and message index 0 and loads
                                    // the first page right after subscribing.
                                    broadcastReceiver.onReceive(this, new Intent("SOCKET_READ_CHAT_HISTORY"));
                                    verifyStatusOfOtherUser(riderID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .on("messageHistory", args -> {
                            if (args.length > 0) {
                                try {
                                    JSONObject response = (JSONObject) args[0];
                                    mLog.log("== MESSAGE HISTORY ==" + "\n" + response);
                                    // data.paginated_messages must be a JSON array; otherwise
                                    // nothing is broadcast, but the status check below still runs.
                                    if (response.has("data") && response.getJSONObject("data").has("paginated_messages") && response.getJSONObject("data").get("paginated_messages") instanceof JSONArray) {
                                        JSONArray allMessages = response.getJSONObject("data").getJSONArray("paginated_messages");
                                        ArrayList<Message> chatHistory = new ArrayList<>();
                                        Gson gson = new Gson();
                                        for (int index = 0; index < allMessages.length(); index++) {
                                            JSONObject messageObject = allMessages.getJSONObject(index);
                                            // Each entry is mapped by Gson rather than by
                                            // parseMessageAndAcknowledge, so it does not need that
                                            // method's required keys.
                                            Message message = gson.fromJson(messageObject.toString(), Message.class);
                                            chatHistory.add(message);
                                        }
                                        // The list is reversed before it is sent, so an array
                                        // received as [c, b, a] reaches the screen as [a, b, c].
                                        Collections.reverse(chatHistory);
                                        Intent intent = new Intent();
                                        intent.setAction("SOCKET_RECEIVED_CHAT_HISTORY");
                                        intent.putExtra("EXTRA_CHAT_HISTORY", chatHistory);
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                    }
                                    verifyStatusOfOtherUser(riderID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .on("sendMessage", args -> {
                            if (args.length > 0) {
                                try {
                                    JSONObject response = (JSONObject) args[0];
                                    mLog.log("== MESSAGE SENT ==" + "\n" + response);
                                    if (response.has("data")) {
                                        // The server's echo of the driver's own message is parsed
                                        // and broadcast as SOCKET_MESSAGE_RECEIVED, like any other
                                        // message.
                                        parseMessageAndAcknowledge(response.getJSONObject("data"));
                                    }

                                    verifyStatusOfOtherUser(riderID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).on("receiveMessage", args -> {
                    if (args.length > 0) {
                        try {
                            JSONObject response = (JSONObject) args[0];
                            mLog.log("== MESSAGE RECEIVED ==" + "\n" + response);
                            if (response.has("data")) {
                                // Parsing already broadcasts SOCKET_MESSAGE_RECEIVED; the same
                                // message then goes to EventBus subscribers as a ChatMessage.
                                Message incomingMessage = parseMessageAndAcknowledge(response.getJSONObject("data"));
                                //BroadCasting Message By Event Bus
                                EventBus.getDefault().post(new ChatMessage(incomingMessage));
                                // A received message sent by this driver counts as proof of
                                // delivery: completing the tracker with "true" stops its timeout
                                // before the "No Ack" path can run.
                                if (incomingMessage.getSenderId() == AppPrefs.getPrefs().getLoginData().getDriver_id()) {
                                    if (ackMessageTimeOut != null) {
                                        ackMessageTimeOut.callback("true");
                                    }
                                }
                                // A notification is posted only when mIsForeGround is false; its
                                // id is the message's alert id, and its text is URI-decoded first.
                                if (!mIsForeGround) {
                                    //showNotification
                                    Intent data = new Intent(mContext, MainActivity.class);
                                    data.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    data.putExtra("notyMessageObject", incomingMessage);
                                    // The fixed request code 1001 with FLAG_UPDATE_CURRENT means
                                    // every notification shares one PendingIntent, whose extras
                                    // are replaced by the latest message.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1001, data, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    NotificationUtils.getInstance(mContext).applyNotification(incomingMessage.getAlertId(), CommonUtils.getUtils().decodeURIComponent(incomingMessage.getMessage()), pendingIntent);
                                }
                            }
                            // Refreshes the other user's online status
                            verifyStatusOfOtherUser(riderID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).on("onlineStatusCheck", args -> {
                    if (args.length > 0) {
                        try {
                            JSONObject response = (JSONObject) args[0];
                            mLog.log("== STATUS RECEIVED ==" + "\n" + response);
                            // Needs flag 1 and data.statusInfo; only the first entry of statusInfo
                            // is converted and broadcast as SOCKET_STATUS_RECEIVED.
                            if (response.has("flag") && response.has("data") && response.getJSONObject("data").has("statusInfo") && response.getInt("flag") == 1) {
                                JSONArray statusArray = response.getJSONObject("data").getJSONArray("statusInfo");
                                if (statusArray.length() > 0) {
                                    JSONObject object = statusArray.getJSONObject(0);
                                    StatusInfo status = DataConvert.get().toObject(object, StatusInfo.class);
                                    Intent intent = new Intent();
                                    intent.setAction("SOCKET_STATUS_RECEIVED");
                                    intent.putExtra("EXTRA_STATUS", status);
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Runs for both new and existing sockets, so calling this method repeatedly connects
            // only when the socket is not already connected.
            if (socket != null && !socket.connected()) {
                socket.connect();
            }
        } catch (Exception e) {
            // Any failure while building or connecting is printed and swallowed, so callers get no
            // signal of it.
            e.printStackTrace();
        }
    }

    /**
     * Sends an online status check request to the server
     * for the given rider
     */

    private void verifyStatusOfOtherUser(int riderId) {
        if (socket == null) {
            return;
        }
        // A zero or negative id means no rider is known, so no request is sent; the answer comes
        // back on the onlineStatusCheck handler.
        if (riderId <= 0) {
            return;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("occupant_id", riderId);
            message.put("occupant_type", USER_TYPE_RIDER);
            socket.emit("onlineStatusCheck", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a received message into a Message object
     * and broadcasts it as an acknowledgement
     */

    private Message parseMessageAndAcknowledge(JSONObject messageObject) throws Exception {
        // Every key read here is required: if message, any id or type, or a non-empty alert_id
        // array is missing, a JSONException is thrown before the broadcast, and the calling
        // handler catches it.
        Message message = new Message();
        message.setMessage(messageObject.getString("message"));
        message.setSenderId(messageObject.getInt("dorranex_user_id"));
        // Type fields arrive as ints but Message stores them as strings, so 1 becomes "1".
        message.setSenderType(String.valueOf(messageObject.getInt("dorranex_user_type")));
        message.setReceiverId(messageObject.getInt("occupant_id"));
        message.setReceiverType(String.valueOf(messageObject.getInt("occupant_type")));
        message.setMessageType(messageObject.getInt("message_type"));
        // The alert id comes from the first object of the alert_id array, so [{"alert_id": 7}]
        // gives 7.
        message.setAlertId(messageObject.getJSONArray("alert_id").getJSONObject(0).getInt("alert_id"));
        acknowledgeMessage(message);
        return message;
    }

    /**
     * Sends a local SOCKET_MESSAGE_RECEIVED broadcast; it is also called with null when a send
     * times out, so receivers must accept a null extra.
     */
    private void acknowledgeMessage(Message message) {
        Intent socketMessage = new Intent();
        socketMessage.setAction("SOCKET_MESSAGE_RECEIVED");
        socketMessage.putExtra("EXTRA_MESSAGE", message);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(socketMessage);
    }

    /**
     * Sends room information to server for joining
     * <p>
     * room Id
     */

    private void joinRoomForRoomId(String roomId) {
        // Makes sure the socket exists before emitting; the server replies on the subscribeRooms
        // handler, which then loads history.
        connectSocket();
        try {
            JSONObject message = new JSONObject();
            JSONArray idArray = new JSONArray();
            // The subscribeRooms payload takes a list of rooms, so the single id is wrapped in an
            // array.
            idArray.put(roomId);
            message.put("rooms", idArray);
            socket.emit("subscribeRooms", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called from the connect handler; it sends the stored access token, or an empty string when
     * none is stored, with the fixed user type "driver", and the reply arrives on the auth
     * handler.
     */
    private void authenticateUser() {
        try {
            JSONObject authObject = new JSONObject();
            authObject.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token() != null ? AppPrefs.getPrefs().getLoginData().getAccess_token() : "");
            authObject.put("user_type", "driver");
            socket.emit("auth", authObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends joining information to server to join the chat room
     * <p>
     * <p>
     * rider Id
     */

    private void joinAChatRoom(int riderId) {
        // A driver id of 0 means no logged-in driver, so nothing is sent; the qudosrideJoinRoom
        // handler takes the reply and stores the room id.
        int driverId = AppPrefs.getPrefs().getLoginData().getDriver_id();
        if (driverId == 0) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("dorranex_user_id", driverId);
            object.put("dorranex_user_type", USER_TYPE_DRIVER);
            object.put("occupant_id", riderId);
            object.put("occupant_type", USER_TYPE_RIDER);
            socket.emit("qudosrideJoinRoom", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a message to the socket
     * and waits for its acknowledgement
     * <p>
     * <p>
     * message
     * Rider Id
     */

    private void sendMessage(String messageBody, int riderId) {
        // Without a body, a logged-in driver or a room id, the message is dropped silently and
        // nothing is broadcast.
        if (messageBody == null) {
            return;
        }
        int driverId = AppPrefs.getPrefs().getLoginData().getDriver_id();
        if (driverId == 0 || roomId == null) {
            return;
        }
        connectSocket();
        try {
            JSONObject message = new JSONObject();
            message.put("message", messageBody);
            message.put("dorranex_user_id", driverId);
            message.put("dorranex_user_type", USER_TYPE_DRIVER);
            message.put("occupant_id", riderId);
            message.put("occupant_type", USER_TYPE_RIDER);
            message.put("room_id", roomId);
            // message_type 0 and send_via 1 are the same for every message sent from here.
            message.put("message_type", 0);
            message.put("send_via", 1);

            // The tracker starts a five-second timer when it is built, so the countdown begins
            // just before the emit; whichever of timeout or completion comes first is handled, and
            // the other is ignored.
            ackMessageTimeOut = new AckMessageTimeOut(5000) {
                @Override
                public void call(Object... args) {
                    if (args != null) {

                        // "No Ack" comes from the timer task through callback, so this branch runs
                        // on the Timer's thread, not the socket's.
                        if (args[0].toString().equalsIgnoreCase("No Ack")) {

                            Log.d("ACK_SOCKET", "AckWithTimeOut : " + args[0].toString());
                            // On timeout the UI gets a null message. The socket is then closed and
                            // reconnected, so the next send starts on a fresh connection.
                            acknowledgeMessage(null);
                            // A local copy keeps the close and the connect on the same socket even
                            // if the field is replaced in between.
                            Socket current = socket;
                            if (current != null) {
                                current.close();
                                current.connect();
                            }


                        } else if (args[0].toString().equalsIgnoreCase("true")) {
                            // Also stops the timer when a server acknowledgement carrying "true"
                            // calls this method directly instead of through callback.
                            cancelTimer();
                            Log.d("ACK_SOCKET", "AckWithTimeOut : " + args[0].toString());
                        }
                    }
                }
            };
            // Passing the tracker as the Ack lets socket.io call it with the server's
            // acknowledgement arguments.
            socket.emit("sendMessage", message, ackMessageTimeOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the chat history from the server
     * <p>
     * RiderId
     * message Index
     */

    private void readMessageHistory(int riderId, int messageIndex) {
        int driverId = AppPrefs.getPrefs().getLoginData().getDriver_id();
        if (driverId == 0) {
            return;
        }
        connectSocket();
        // Without a room, the request becomes a room join; the join reply chain subscribes to the
        // room and then loads page 0, so a history request made before joining always gets the
        // first page, not messageIndex.
        if (roomId == null) {
            joinAChatRoom(riderId);
        } else {
            try {
                JSONObject message = new JSONObject();
                message.put("limit", AppConstants.MESSAGES_LIMIT);
                // Paging works with limit set to AppConstants.MESSAGES_LIMIT and skip set to the
                // index; with a limit of 20, index 20 asks for the second page.
                message.put("skip", messageIndex);
                message.put("messageIn", 1);
                message.put("dorranex_user_id", driverId);
                message.put("dorranex_user_type", USER_TYPE_DRIVER);
                message.put("receiver_id", riderId);
                message.put("receiver_type", USER_TYPE_RIDER);
                message.put("room_id", roomId);
                socket.emit("messageHistory", message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /* =======================================================================
    ================================ MLog Class ==============================
    ======================================================================= */

    private class MLog {

        /**
         * TAG holds the service's runtime class name.
         */
        private final String TAG = MySocketService.this.getClass().getName();

        /**
         * The body is empty, so every log call builds its string and outputs nothing.
         */
        protected void log(String message) {
        }
    }


    /* =======================================================================
       ============================= AckMessageTimeOut Class ====================
       ======================================================================= */


    private class AckMessageTimeOut implements Ack {

        /**
         * A new Timer is created on each start, because a cancelled java.util.Timer cannot
         * schedule again.
         */
        private Timer timer;
        private long timeOut = 0;
        /**
         * Guards callback so the first of timeout or completion wins; later calls return at once.
         */
        private boolean called = false;


        AckMessageTimeOut(long timeOut) {

            // A timeout of zero or less leaves the timer unset, so no "No Ack" is ever raised and
            // cancel calls do nothing.
            if (timeOut <= 0) {
                return;
            }

            this.timeOut = timeOut;

            startTimer();
        }

        private void startTimer() {

            timer = new Timer();

            // The task runs on the Timer's own thread after timeOut milliseconds and reports "No
            // Ack" through callback.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AckMessageTimeOut.this.callback("No Ack");
                }
            }, timeOut);
        }

        /**
         * Restarts the countdown from zero with the same length, but only if a timer was started.
         */
        private void resetTimer() {

            if (timer != null) {

                timer.cancel();

                startTimer();
            }
        }

        void cancelTimer() {

            if (timer != null) {
                timer.cancel();
            }
        }

        /**
         * Delivers a result once: it sets called, stops the timer, then hands the arguments to
         * call.
         */
        void callback(Object... args) {

            if (called) {
                return;
            }

            called = true;

            cancelTimer();

            call(args);
        }

        /**
         * Empty here; the instance built in sendMessage overrides it to act on "No Ack" and
         * "true".
         */
        @Override
        public void call(Object... args) {

        }
    }
}
