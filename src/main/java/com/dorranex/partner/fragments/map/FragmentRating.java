/*
 * Shows the post-trip rating screen: the rider's name, the amount paid to the driver and the
 * rider's photo, taken from the ReceivedRideInfo in the arguments, plus two smiley ratings to pick
 * from. It preselects "great" and schedules an automatic tap on skip after 15 seconds, which
 * submits the current rating; any submit cancels that timer. A successful rate call removes the
 * fragment. If the saved active ride matches this ride, it also resets the active-ride interface
 * number and posts TripComplete. The static isRatingScreen flag is true from view creation until
 * onDestroyView.
 */
package com.dorranex.partner.fragments.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.busEvents.offline.TripComplete;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.map.models.api.request.RequestRateCustomer;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FragmentRating extends BaseFragment {
    /**
     * Package-visible flag, set in onViewCreated and cleared in onDestroyView.
     */
    static boolean isRatingScreen;
    @BindView(R.id.imgRateGood)
    AppCompatImageView imgRateGood;
    @BindView(R.id.imgRateGreat)
    AppCompatImageView imgRateGreat;

    @BindView(R.id.img_Rating_Text)
    AppCompatImageView imgRating_Text;
    @BindView(R.id.txtTotalPayment)
    AppCompatTextView txtTotalPayment;
    @BindView(R.id.imgProfile)
    AppCompatImageView imgProfile;
    @BindView(R.id.txtProfileUsername)
    AppCompatTextView txtUsername;
    @BindView(R.id.btnRatingSkip)
    AppCompatTextView btnRatingSkip;
    @BindView(R.id.btnFollowRider)
    AppCompatTextView btnFollowRider;
    @BindView(R.id.layer_submission)
    View layerSubmission;

    /**
     * Read from the "EXTRA_RIDE_OBJ" argument; submitRating re-enables the button and returns
     * without a request while this is null.
     */
    private ReceivedRideInfo rideInfo;
    private Handler handler;
    /**
     * 0 means no choice yet. onViewCreated sets it to 5 through the simulated tap on the "great"
     * image.
     */
    private float rating = 0.0f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rating, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() == null) {
            return;
        }
        isRatingScreen = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            rideInfo = (ReceivedRideInfo) bundle.getSerializable("EXTRA_RIDE_OBJ");
            if (rideInfo != null && rideInfo.getUserInfo() != null) {
                txtUsername.setText(rideInfo.getUserInfo().getUserName());
                // Locale.US keeps the decimal separator a dot, so 12.5 shows as "$ 12.50".
                txtTotalPayment.setText("$ " + String.format(Locale.US, "%.2f", rideInfo.getPayToDriver()));
                CommonUtils.getUtils().setImageInto(getContext(), R.mipmap.placeholder_user_image, imgProfile, rideInfo.getUserInfo().getUserImage());
            }
        } else {
            // Missing arguments trigger a back press, but the setup below still runs, including
            // the auto-skip timer.
            activity.onBackPressed();
        }
        layerSubmission.setVisibility(View.INVISIBLE);
        // The simulated tap goes through the bound click listener into onClicks, so the rating
        // becomes 5 and the submission layer appears.
        imgRateGreat.performClick();
        handler = new Handler();
        // After 15000 ms the skip button is clicked in code, which submits whatever rating is
        // current; performClick runs its listener even when the "good" choice has hidden the
        // button. The null check covers the field being cleared by unbind.
        handler.postDelayed(() -> {
            if (btnRatingSkip != null) {
                btnRatingSkip.performClick();
            }
        }, 15000);
    }

    /**
     * "Good" sets 3, hides skip and labels the follow button say_thanks. "Great" sets 5 and shows
     * skip. Both submit buttons send the same current rating; they differ only in which button is
     * disabled during the request.
     */
    @OnClick({R.id.imgRateGood, R.id.imgRateGreat, R.id.btnFollowRider, R.id.btnRatingSkip})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.imgRateGood:
                imgRateGreat.setImageResource(R.mipmap.img_smile_great_inactive);
                imgRateGood.setImageResource(R.mipmap.img_smile_good_active);

                imgRating_Text.setImageResource(R.mipmap.text_good);
                imgRating_Text.setVisibility(View.VISIBLE);

                rating = 3;
                layerSubmission.setVisibility(View.VISIBLE);
                btnRatingSkip.setVisibility(View.GONE);
                btnFollowRider.setText(R.string.say_thanks);
                break;

            case R.id.imgRateGreat:
                imgRateGreat.setImageResource(R.mipmap.img_smile_great_active);
                imgRateGood.setImageResource(R.mipmap.img_smile_good_inactive);

                imgRating_Text.setImageResource(R.mipmap.text_great);
                imgRating_Text.setVisibility(View.VISIBLE);

                rating = 5;
                layerSubmission.setVisibility(View.VISIBLE);
                btnRatingSkip.setVisibility(View.VISIBLE);
                btnFollowRider.setText(R.string.follow_ride_in_qudoslist);
                break;

            case R.id.btnRatingSkip:
                submitRating(btnRatingSkip);
                break;
            case R.id.btnFollowRider:
                submitRating(btnFollowRider);
                break;
        }
    }

    /**
     * getInstance creates the shared rider-info dialog if none exists and dismiss then discards
     * it, so afterwards no instance remains. A local broadcast also asks receivers to clear rider
     * info.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        DialogRiderRequestInfo.getInstance(activity).dismiss();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_CLEAR_RIDER_INFO"));
    }

    /**
     * The auto-skip is cancelled first so it cannot submit a second time, and it is not
     * rescheduled after an early return. The tapped button stays disabled until the request ends,
     * and each early return re-enables it.
     */
    private void submitRating(View btn) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        btn.setEnabled(false);
        // CHECK IF NETWORK IS AVAILABLE
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            btn.setEnabled(true);
            return;
        }

        if (rating == 0) {
            CommonUtils.getUtils().showAlert(getContext(), "Please do rate first!");
            btn.setEnabled(true);
            return;
        }

        if (rideInfo == null) {
            btn.setEnabled(true);
            return;
        }
        activity.showProgressBar();

        // Feedback is always sent empty; only the rating and the session id come from this screen.
        RequestRateCustomer obj = new RequestRateCustomer();
        obj.set_rating(rating);
        obj.setSession_id(rideInfo.getSessionId());
        obj.setFeedback("");

        ApiCaller.getApiCaller().hitRateCustomerRequestAPI(getContext(), obj, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject JsonResponse) {
                try {
                    if (JsonResponse.has("flag")) {
                        // Only the rated-success flag closes the screen. Other flags show the
                        // server message if one exists; otherwise nothing visible happens.
                        if ((JsonResponse.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_RATED_RIDER)) {
                            activity.removeFragment(FragmentRating.this);
                            ReceivedRideInfo requestDriveAri = AppPrefs.getPrefs().getActiveRideData();
                            // The saved ride must match on both session id and pickup id before
                            // the interface number is set to 0 and TripComplete is posted; a
                            // different saved ride is left untouched.
                            if (requestDriveAri != null && requestDriveAri.getSessionId() == rideInfo.getSessionId() && requestDriveAri.getPickupId() == rideInfo.getPickupId()) {
                                AppPrefs.getPrefs().setActiveRideSessionInterfaceNo(0);
                                EventBus.getDefault().post(new TripComplete());
                            }
                        } else if (JsonResponse.has("message")) {
                            CommonUtils.getUtils().showAlert(getContext(), JsonResponse.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the progress bar hides and the button is re-enabled
                // even when parsing throws.
                activity.hideProgressBar();
                btn.setEnabled(true);
            }

            @Override
            public void onError(JSONObject JsonResponse, String errorMessage) {
                activity.hideProgressBar();
                btn.setEnabled(true);

                if (errorMessage != null) {
                    CommonUtils.getUtils().showAlert(activity, errorMessage);

                } else if (JsonResponse != null) {
                    // With no message, a non-null response is handed to userAccountDisabled.
                    activity.userAccountDisabled(activity, JsonResponse);
                }
            }
        });
    }

    /**
     * On teardown, a MainActivity host gets reCallAccessToken(null). If a user is stored, the
     * period data is cleared and a new period start is stamped with the current time. Only then is
     * the rating flag cleared.
     */
    @Override
    public void onDestroyView() {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).reCallAccessToken(null);
        }

        if (AppPrefs.getPrefs().isUserAvailable()) {
            AppPrefs.getPrefs().clearPeriodData();
            AppPrefs.getPrefs().setPeriodEventStatTime(System.currentTimeMillis());
        }
        isRatingScreen = false;
        super.onDestroyView();
    }
}
