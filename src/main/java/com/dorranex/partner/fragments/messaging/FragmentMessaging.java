/*
 * Runs the chat screen for the active ride. It reads the ride from AppPrefs and asks the socket
 * service, over local broadcasts, to join the rider's room. It then sends, receives and pages chat
 * messages through Intents with SOCKET_* actions, and the replies come back to the inner
 * MyMessagingBroadcasts receiver, which feeds MessagesAdapter and the presence ring. The static
 * MySocketService.mIsForeGround flag is set true while the view is shown and false on pause or
 * view destruction. A separate receiver for the ride-cancelled event lives from attach to detach
 * and closes the screen when this fragment is on top of the back stack and no active ride remains.
 */
package com.dorranex.partner.fragments.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dorranex.partner.R;
import com.dorranex.partner.broadcastReceiver.MyInitialBroadcaster;
import com.dorranex.partner.busEvents.offline.ChatMessage;
import com.dorranex.partner.busEvents.offline.TripComplete;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.messaging.adapter.MessagesAdapter;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.MySocketService;
import com.dorranex.partner.service.models.Message;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.service.models.StatusInfo;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.utils.NotificationUtils;
import com.dorranex.partner.utils.observer.RecyclerEmptySetObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMessaging extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.btnSend)
    AppCompatImageView btnSend;
    @BindView(R.id.ivPresenceIndicator)
    AppCompatImageView ivPresenceIndicator;
    @BindView(R.id.etMessage)
    AppCompatEditText etMessage;
    @BindView(R.id.tvUserNameHome)
    AppCompatTextView tvUserNameHome;
    @BindView(R.id.layoutBottom)
    View layoutBottom;
    /**
     * Created in init, so it is null until onViewCreated has run; the callbacks check it before
     * use.
     */
    private MessagesAdapter messagesAdapter;
    private ReceivedRideInfo rideData;
    /**
     * True until a history page has been shown, so only the first page, or the first after a
     * reload in onViewStateRestored, triggers the delayed scroll to the bottom.
     */
    private boolean isFirst = true;
    /**
     * Offset sent as EXTRA_MESSAGE_INDEX with every history request; it is set from the adapter's
     * item count just before a request.
     */
    private int MESSAGE_INDEX = 0;
    /**
     * Receiver for the socket replies; registered in onViewCreated and unregistered in
     * onDestroyView.
     */
    private MyMessagingBroadcasts broadcasts;
    /**
     * True only while the single recursive retry inside onTripComplete is running.
     */
    private boolean retryingTripComplete = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and removed in onDetach, so this receiver spans the whole attachment,
        // which outlasts the view.
        MyInitialBroadcaster.getBroadcaster().registerEvents(activity,broadcastReceiver,"EVENT_REGULAR_RIDE_CANCELLED");
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The Intent's contents are ignored; every delivery runs the same back-stack check.
            onCancelRideRequest();
        }
    };

    @Override
    public void onDetach() {
        MyInitialBroadcaster.getBroadcaster().unregisterEvent(activity,broadcastReceiver);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_messaging, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mIsForeGround is a static flag on MySocketService; onPause, onResume and onDestroyView
        // keep it in step with whether this screen is visible.
        MySocketService.mIsForeGround = true;
        // Registered before init sends the join-room broadcast, so the receiver is already in
        // place for any reply.
        registerBroadcastRequests();
        // May be null; init then leaves the screen.
        rideData = AppPrefs.getPrefs().getActiveRideData();
        init();
    }

    @Override
    public void onPause() {
        MySocketService.mIsForeGround = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MySocketService.mIsForeGround = true;
    }

    private void init() {
        // With no active ride, no room is joined and the screen goes back after 600 ms; the
        // adapter below is still built so the view works until then.
        if (rideData != null) {
            joinChatRoomRequest(rideData.getUserId());
            String userName = rideData.getUserName();
            // Longer names are cut: a 20-character name shows its first 15 characters followed by
            // the dots string.
            int max = 15;
            if (userName.length() > max)
                userName = userName.substring(0, max) + getString(R.string.dots);
            tvUserNameHome.setText(userName);
        } else new Handler().postDelayed(() -> activity.onBackPressed(), 600);
        messagesAdapter = new MessagesAdapter(activity, rideData);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(messagesAdapter);
        RecyclerEmptySetObserver observer = new RecyclerEmptySetObserver(recyclerView, emptyView);
        messagesAdapter.registerAdapterDataObserver(observer);
        messagesAdapter.setOnClickMoreListener(view -> {
            // The load-more row is showing while it can be clicked, so it is left out of the offset.
            MESSAGE_INDEX = messagesAdapter.getItemCount() - 1;
            // Asks for the next page from that offset; the reply arrives as
            // SOCKET_RECEIVED_CHAT_HISTORY.
            if (rideData != null) readHistoryRequest(rideData.getUserId());
        });
        // After 510 ms the bottom bar takes the ride background colour; the null check covers the
        // view being unbound before the delay ends.
        new Handler().postDelayed(() -> {
            if (layoutBottom != null) layoutBottom.setBackgroundColor(getResources().getColor(R.color.background_new_ride));
        }, 510);
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit scrolls the list to its end so the newest messages stay in view above
                // the input.
                recyclerView.smoothScrollToPosition(messagesAdapter.getItemCount());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Blue icon while there is any text, grey when empty; the send click checks the
                // text again itself.
                int source = charSequence.length() > 0 ? R.drawable.ic_paper_plane_blue : R.drawable.ic_paper_plane_grey;
                btnSend.setImageResource(source);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                recyclerView.smoothScrollToPosition(messagesAdapter.getItemCount());
            }
        });
    }

    @OnTouch({R.id.recyclerView, R.id.layer_chat})
    boolean onLayersTouch(View view, MotionEvent event) {
        KeyboardUtils.getUtils().hideKeyboard(activity);
        // Returns false so the touch still reaches the view's own handling, such as scrolling the
        // list.
        return false;
    }

    @OnClick({R.id.btnSend, R.id.etMessage, R.id.btn_cancel})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                activity.onBackPressed();
                break;
            case R.id.recyclerView:
            case R.id.layer_chat:
                KeyboardUtils.getUtils().hideKeyboard(activity);
                break;
            case R.id.etMessage:
                new Handler().postDelayed(() -> recyclerView.smoothScrollToPosition(messagesAdapter.getItemCount()), 1000);
                break;
            case R.id.btnSend:
                if (etMessage != null && etMessage.getText() != null) {
                    String message = etMessage.getText().toString();
                    // The offline alert is shown even for an empty message. With a connection,
                    // empty text or no ride sends nothing. The input is not cleared here;
                    // onMessageReceived clears it when the sent message comes back.
                    if (!CommonUtils.getUtils().isNetworkConnected()) {
                        CommonUtils.getUtils().showAlertNoInternet(activity);
                    } else if (!message.isEmpty() && rideData != null) {
                        sendMessageRequest(rideData.getUserId(), message);
                    }
                }
                break;
        }
    }

    /**
     * Handles one SOCKET_MESSAGE_RECEIVED. A message whose sender id equals the logged-in driver
     * id is taken as this device's own send coming back, so it clears the input and hides the
     * spinner started in sendMessageRequest. A null message while the spinner runs is shown as a
     * failed send; a null message with no spinner is ignored.
     */
    private void onMessageReceived(Message message) {
        if (message != null && messagesAdapter != null) {
            messagesAdapter.add(message);
            recyclerView.smoothScrollToPosition(messagesAdapter.getItemCount());
            if (message.getSenderId() == AppPrefs.getPrefs().getLoginData().getDriver_id()) {
                etMessage.setText(null);
                activity.hideProgressBar();
            }
        } else if (message == null && activity.isProgressSpinning()) {
            activity.hideProgressBar();
            CommonUtils.getUtils().showToast(getContext(), "Message sending failed!");
        }
    }

    /*
     **************************
     *   Socket Request
     **************************
     */
    private void registerBroadcastRequests() {
        // All three actions share one receiver; the switch in MyMessagingBroadcasts tells them
        // apart.
        IntentFilter filter = new IntentFilter();
        filter.addAction("SOCKET_MESSAGE_RECEIVED");
        filter.addAction("SOCKET_RECEIVED_CHAT_HISTORY");
        filter.addAction("SOCKET_STATUS_RECEIVED");
        broadcasts = new MyMessagingBroadcasts();
        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcasts, filter);
    }

    private void unregisterBroadcastRequests() {
        if (broadcasts != null)
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcasts);
    }

    private void sendMessageRequest(int riderId, String message) {
        // Blank text or a riderId of 0 is dropped before the spinner starts, so no spinner is left
        // waiting for a reply. Otherwise the text is trimmed, then URI-component encoded, and sent
        // as EXTRA_MESSAGE with action SOCKET_MESSAGE_SENT.
        if (message == null || message.trim().isEmpty() || riderId == 0)
            return;
        activity.showProgressBar();
        String finalMessage = message.trim();
        finalMessage = CommonUtils.getUtils().encodeURIComponent(finalMessage);
        Intent sendIntent = new Intent("SOCKET_MESSAGE_SENT");
        sendIntent.putExtra("EXTRA_MESSAGE", finalMessage);
        sendIntent.putExtra("EXTRA_RIDER_ID", riderId);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(sendIntent);
    }

    private void joinChatRoomRequest(int riderId) {
        // A riderId of 0 sends nothing, the same guard used by the other request methods.
        if (riderId == 0)
            return;
        Intent joinRoom = new Intent("SOCKET_JOIN_ROOM_FOR");
        joinRoom.putExtra("EXTRA_RIDER_ID", riderId);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(joinRoom);
    }

    private void readHistoryRequest(int riderId) {
        if (riderId == 0)
            return;
        Intent historyRequest = new Intent("SOCKET_READ_CHAT_HISTORY");
        historyRequest.putExtra("EXTRA_RIDER_ID", riderId);
        // MESSAGE_INDEX must be set before this call; the load-more click and onViewStateRestored
        // do so.
        historyRequest.putExtra("EXTRA_MESSAGE_INDEX", MESSAGE_INDEX);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(historyRequest);
    }

    private void onHistoryReceived(List<Message> history) {
        if (messagesAdapter != null) {
            // The flag is true only when the page holds at least 100 messages: a page of 100
            // passes true, a page of 99 passes false.
            messagesAdapter.updateList(history, history.size() >= 100);
            if (isFirst) {
                isFirst = false;
                // The 300 ms delay is why both references are checked again: the view may be gone
                // by the time it runs.
                new Handler().postDelayed(() -> {
                    if (recyclerView != null && messagesAdapter != null)
                        recyclerView.smoothScrollToPosition(messagesAdapter.getItemCount());
                }, 300);
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // messagesAdapter is already built here because init runs in onViewCreated, which comes
        // first. When its count differs from the stored offset, history is reloaded from the
        // current count, and isFirst is reset so that reply scrolls to the end again.
        if (rideData != null && MESSAGE_INDEX != messagesAdapter.getItemCount()) {
            MESSAGE_INDEX = messagesAdapter.getItemCount();
            isFirst = true;
            readHistoryRequest(rideData.getUserId());
        }
    }

    @Override
    public void onDestroyView() {
        KeyboardUtils.getUtils().hideKeyboard(activity);
        // Posts the same sticky ChatMessage(null) that is sent after each received message and
        // history page.
        EventBus.getDefault().postSticky(new ChatMessage(null));
        if (layoutBottom != null) layoutBottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Pairs with the registration in onViewCreated; the cancellation receiver stays until
        // onDetach.
        unregisterBroadcastRequests();
        MySocketService.mIsForeGround = false;
        super.onDestroyView();
    }

    private void onCancelRideRequest() {
        // Closes only when no active ride is saved, the fragment still has a context, and the top
        // back-stack entry is named after this class. For example, with three entries only the
        // entry at index 2 is checked. If executePendingTransactions returns true, meaning pending
        // transactions ran, nothing is closed.
        int stackCount = activity.getSupportFragmentManager().getBackStackEntryCount();
        if (AppPrefs.getPrefs().getActiveRideData() == null && getContext() != null && stackCount > 0) {
            if (activity.getSupportFragmentManager().getBackStackEntryAt(stackCount - 1).getName().equalsIgnoreCase(getClass().getName())) {
                try {
                    if (!activity.getSupportFragmentManager().executePendingTransactions())
                        activity.closeFragment();
                } catch (IllegalStateException e) {
                    Log.e("Execute Error-Cancel", "Exception::", e);
                }
            }
        }
    }

    /*
     **************************
     *   Event Bus Method
     **************************
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTripComplete(TripComplete tripComplete) {
        // Runs the same checks as onCancelRideRequest but leaves through onBackPressed. As a
        // sticky subscriber it also receives a TripComplete posted before it was registered.
        int stackCount = activity.getSupportFragmentManager().getBackStackEntryCount();
        if (AppPrefs.getPrefs().getActiveRideData() == null && getContext() != null && stackCount > 0) {
            if (activity.getSupportFragmentManager().getBackStackEntryAt(stackCount - 1).getName().equalsIgnoreCase(getClass().getName())) {
                try {
                    if (!activity.getSupportFragmentManager().executePendingTransactions())
                        activity.onBackPressed();
                } catch (IllegalStateException e) {
                    Log.e("Execute", "Error-Complete", e);
                    // After an IllegalStateException the handler calls itself again, once.
                    if (!retryingTripComplete) {
                        // Setting the flag around the call stops that call's own exception from
                        // recursing again. Resetting it afterwards lets a later event retry once
                        // too.
                        retryingTripComplete = true;
                        onTripComplete(tripComplete);
                        retryingTripComplete = false;
                    }
                }
            }
        }
    }

    /*
     * Broadcast reading region
     * */
    private class MyMessagingBroadcasts extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The whole body sits inside a try/catch, so any exception, such as a failed cast,
                // is printed and dropped.
                if (intent == null || intent.getAction() == null) return;
                switch (intent.getAction()) {
                    case "SOCKET_MESSAGE_RECEIVED": {
                        if (intent.hasExtra("EXTRA_MESSAGE")) {
                            Message message = intent.getParcelableExtra("EXTRA_MESSAGE");
                            onMessageReceived(message);
                            // The sticky ChatMessage(null) is posted only when a non-null message
                            // was delivered.
                            if (message != null) EventBus.getDefault().postSticky(new ChatMessage(null));
                        }
                        break;
                    }
                    // history handling also falls through to the status check
                    case "SOCKET_RECEIVED_CHAT_HISTORY":
                        if (intent.hasExtra("EXTRA_CHAT_HISTORY") &&
                                intent.getExtras().get("EXTRA_CHAT_HISTORY") instanceof List) {
                            // Starts empty and is replaced only if the first element is a Message,
                            // so an empty list or a list of other types reaches onHistoryReceived
                            // as empty.
                            List<Message> history = new ArrayList<>();
                            if (intent.getParcelableArrayListExtra("EXTRA_CHAT_HISTORY").size() > 0 &&
                                    intent.getParcelableArrayListExtra("EXTRA_CHAT_HISTORY").get(0) instanceof Message)
                                history = intent.getParcelableArrayListExtra("EXTRA_CHAT_HISTORY");
                            onHistoryReceived(history);
                            EventBus.getDefault().postSticky(new ChatMessage(null));
                            // Shown notifications are cleared once a history page has been
                            // handled.
                            NotificationUtils.getInstance(context).clearNotifications();
                        }
                    case "SOCKET_STATUS_RECEIVED":
                        if (intent.hasExtra("EXTRA_STATUS") &&
                                intent.getExtras().get("EXTRA_STATUS") instanceof StatusInfo) {
                            StatusInfo status = (StatusInfo) intent.getSerializableExtra("EXTRA_STATUS");
                            // A null status or an offline flag both show the offline ring.
                            int resId = status != null && status.getIsQlOnline() ? R.drawable.ring_online : R.drawable.ring_offline;
                            ivPresenceIndicator.setImageResource(resId);
                        }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
