/*
 * Shows one paged trip's details and lets the driver act on it. The trip comes either serialized
 * in the fragment arguments or fetched by id from the server, and is held in the trip field that
 * every other method reads. Once a trip is present, initData fills the text views and button
 * states, and loadMap asks the nested map fragment for its GoogleMap, which initiateMap fills with
 * markers, a fetched route and a fitted camera. Each click action is confirmed in a dialog and
 * then calls the matching API; when the response carries "flag", the trip's ride status is updated
 * locally and the buttons are redrawn through updateUIButtons.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.dialogs.DialogConfirmLiveTrip;
import com.dorranex.partner.fragments.dialogs.DialogConfirmPagedTrip;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataPagedTrip;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class FragmentPagedDetails extends BaseFragment {

	@BindView(R.id.btnBackOnly)
	View btnBackOnly;

	@BindView(R.id.carName)
	AppCompatTextView carName;

	@BindView(R.id.layerIds)
	LinearLayout layerIds;

	@BindView(R.id.toolbar_title)
	AppCompatTextView toolbarTitle;

	@BindView(R.id.txtProfileUsername)
	AppCompatTextView txtRiderName;

	@BindView(R.id.txtId)
	AppCompatTextView txtId;

	@BindView(R.id.txtEstimatePayout)
	AppCompatTextView txtEstimatePayout;

	@BindView(R.id.txtPickupDateTime)
	AppCompatTextView txtPickupDateTime;

	@BindView(R.id.imgRideProfileUser)
	AppCompatImageView imgRideProfileUser;

	@BindView(R.id.btnInterested)
	AppCompatImageView btnInterested;

	@BindView(R.id.btnReject)
	TextView btnReject;

	@BindView(R.id.btnAccept)
	TextView btnAccept;

	@BindView(R.id.txtStatus)
	AppCompatTextView txtStatus;

	@BindView(R.id.btnAcceptLive)
	AppCompatButton btnAcceptLive;

	@BindView(R.id.txtLive)
	AppCompatTextView txtLive;

	@BindView(R.id.layerReject)
	View layerReject;

	@BindView(R.id.layerAccept)
	View layerAccept;

	@BindView(R.id.layerPayout)
	View layerPayout;

	/**
	 * Null until set from the arguments in onViewCreated or from the fetch in loadDataFor.
	 * initData, updateUIButtons and the click actions read it without a null check, so they must
	 * only run after it is set.
	 */
	private DataPagedTrip trip=null;
	/**
	 * Looked up from the child fragment manager by the map's id. If the layout has no such
	 * fragment it stays null and loadMap does nothing.
	 */
	private SupportMapFragment mMapFragment;
	/**
	 * Kept after the first map callback so onActivityResult can clear and redraw the same map.
	 */
	private GoogleMap mGoogleMap;
	/**
	 * The verification alert most recently shown. Each new alert overwrites it, and closeDialogs
	 * dismisses it and forgets it.
	 */
	private Dialog dialogToAction;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_paged_details, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();

		if (args != null) {
			// A serialized trip takes precedence over an id. With neither key, or with no
			// arguments, trip stays null and the screen is left unfilled. A trip supplied here is
			// drawn by onViewStateRestored, which runs after this method.
			if (args.containsKey("EXTRA_SCHEDULE_OBJ")) {
				trip = (DataPagedTrip) args.getSerializable("EXTRA_SCHEDULE_OBJ");
			}
			else
			if (args.containsKey("EXTRA_INT_MAS_TRIP_ID")) {
				// The fetch is asynchronous, so its success callback fills the view and map
				// itself, because onViewStateRestored may already have run while trip was still
				// null.
				loadDataFor(args.getInt("EXTRA_INT_MAS_TRIP_ID"));
			}
		}

		// The map is found here but not loaded until a trip is available.
		mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.scheduleMap);
	}

	private void loadDataFor(int masTripId){

		// Without a network the screen closes at once, since there is no trip to show.
		if (!CommonUtils.getUtils().isNetworkConnected()) {
			CommonUtils.getUtils().showAlertNoInternet(activity);
			activity.closeFragment();
			return;
		}

		// Both the success and the error callbacks hide this progress bar before doing anything
		// else.
		activity.showProgressBar();

		ApiCaller.getApiCaller().fetchPagedTripDetail(getContext(), masTripId, new ApiCallListener() {
			@Override
			public void onSuccess(JSONObject response) {
				activity.hideProgressBar();

				try {
					// Only the "trip" object of the response is converted. A missing key or a
					// conversion failure lands in the catch, leaving trip unchanged and the screen
					// unfilled.
					trip = DataConvert.get().toObject(response.getJSONObject("trip"), DataPagedTrip.class);

					initData();
					loadMap();

				} catch (Exception e) { e.printStackTrace(); }

			}

			@Override
			public void onError(JSONObject response, String errorMessage) {
				activity.hideProgressBar();

				// A message string is shown as an alert. Only when there is none is the raw
				// response passed to the activity's account-disabled check.
				if (errorMessage != null) {
					CommonUtils.getUtils().showAlert(getContext(), errorMessage);
				}
				else
				if (response != null) {
					activity.userAccountDisabled(activity, response);
				}
			}
		});
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// Fills the screen whenever a trip is already known, which covers the argument path and a
		// trip still held by this fragment instance when its view is recreated.
		if (trip != null) {
			initData();
			loadMap();
		}
	}

	private void loadMap(){

		if (mMapFragment != null) {
			// The progress bar shown here is hidden only at the end of the route callback in
			// initiateMap.
			activity.showProgressBar();
			mMapFragment.getMapAsync(this::initiateMap);
		}
	}

	/**
	 * Runs once the map is ready, and again from onActivityResult. Each run adds markers and a
	 * route; onActivityResult clears the map before calling it.
	 */
	private void initiateMap(GoogleMap googleMap) {
		mGoogleMap = googleMap;
		mGoogleMap.setMyLocationEnabled(false);
		mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		mGoogleMap.setIndoorEnabled(true);
		mGoogleMap.setBuildingsEnabled(true);

		UiSettings uiSettings = mGoogleMap.getUiSettings();
		uiSettings.setMyLocationButtonEnabled(false);
		uiSettings.setTiltGesturesEnabled(true);
		uiSettings.setCompassEnabled(true);

		// The map settings above are applied even without a trip. With no trip nothing is drawn
		// and the camera is left where it is.
		if (trip == null) {
			return;
		}

		LatLng pickupLatLng = new LatLng(trip.getPickupLatitude(), trip.getPickupLongitude());
		LatLng dropOffLatLng = new LatLng(trip.getDropoffLatitude(), trip.getDropoffLongitude());

		MarkerOptions pickupMarker = new MarkerOptions().position(pickupLatLng)
				.icon(CommonUtils.getUtils().bitmapDescriptorFromVector(getContext(), R.drawable.ic_marker_green));

		// Each end point gets two markers at the same position: a labelled one from createMarker
		// (true for pickup, false for drop-off) and a plain vector pin. pickupMarker and
		// dropoffVectorMarker are kept because their positions seed the camera bounds below.
		mGoogleMap.addMarker(new MarkerOptions().position(pickupLatLng)
				.icon(CommonUtils.getUtils().createMarker(getContext(),true, trip.getPickupLocation())));

		mGoogleMap.addMarker(pickupMarker);

		MarkerOptions markerDropOff = new MarkerOptions().position(dropOffLatLng)
				.icon(CommonUtils.getUtils().createMarker(getContext(),false, trip.getDropoffLocation()));

		MarkerOptions dropoffVectorMarker = new MarkerOptions().position(dropOffLatLng)
				.icon(CommonUtils.getUtils().bitmapDescriptorFromVector(getContext(), R.drawable.ic_marker_red));

		mGoogleMap.addMarker(markerDropOff);
		mGoogleMap.addMarker(dropoffVectorMarker);

		LatLng currentLatLng = activity.getUserLastLocationLatLng();

		// The driver's marker is drawn only when the activity has a last known location. Its label
		// is the minutes-away figure that getXMinsAway computes to the pickup point.
		if (currentLatLng != null) {
			int minsAway = CommonUtils.getUtils().getXMinsAway(activity.getUserLastLocation(), pickupLatLng.latitude, pickupLatLng.longitude);

			mGoogleMap.addMarker(new MarkerOptions().position(currentLatLng)
					.icon(CommonUtils.getUtils().createPagedLocMarker(getContext(), String.valueOf(minsAway))));
		}

		// The on marker click listener returns true or false.
		// If we return true, we're consuming the event (meaning that the default behavior won't happen).
		// If false, the default behavior (opening information window) will happen as well.
		mGoogleMap.setOnMarkerClickListener(marker -> {
			return true;
		});

		// Bound the map around pickup, drop-off and the current location
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		// builder is captured by the route callback, which adds the route points before building,
		// so the bounds are only complete there.
		builder.include(pickupMarker.getPosition());
		builder.include(dropoffVectorMarker.getPosition());

		// Each end point also adds the corners of a box 0.022 degrees out on both axes. For a
		// pickup at (40.000, -74.000) the bounds reach at least 39.978 to 40.022 and -74.022 to
		// -73.978, so a very short trip is not zoomed in to a tiny area.
		builder.include(new LatLng(pickupLatLng.latitude + 0.022, pickupLatLng.longitude + 0.022));
		builder.include(new LatLng(pickupLatLng.latitude - 0.022, pickupLatLng.longitude - 0.022));
		builder.include(new LatLng(dropOffLatLng.latitude + 0.022, dropOffLatLng.longitude + 0.022));
		builder.include(new LatLng(dropOffLatLng.latitude - 0.022, dropOffLatLng.longitude - 0.022));

		if (currentLatLng != null) {
			builder.include(currentLatLng);
		}


		// fetchPolyLine delivers the route points asynchronously. Every step that needs them,
		// including the camera move and hiding the progress bar, happens inside this callback.
		CommonUtils.getUtils().fetchPolyLine(activity, pickupLatLng, dropOffLatLng, latLngList -> {

			// Now add all points belonging to the polyline to the builder
			for (LatLng latLng : latLngList) {
				builder.include(latLng);
			}

			// Finally update the camera to fetch all the points mentioned
			LatLngBounds bounds = builder.build();

			Point size = new Point();
			activity.getWindowManager().getDefaultDisplay().getSize(size);

			// The bounds are fitted into a box smaller than the screen, not the whole map. On a
			// 1080 x 1920 phone, right is 1080 / 1.9 = 568 and bottom is 1920 / 3.25 = 590, so the
			// points fit a 568 x 590 pixel area with 15 pixels of padding.
			int right = (int) ((float)size.x / 1.9F), bottom = (int) ((float)size.y / 3.25F);
			int padding = 15;

			// Check if it is tablet...
			if (activity.getResources().getBoolean(R.bool.isTablet)) {
				// On tablets the box is 60 percent of the screen width by a fifth of its height,
				// with 40 pixels of padding. On a 1600 x 2560 screen that is 960 x 512.
				mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
						(int) (size.x * .6F), (int) ((float)size.y / 5.0F), 40));
			}
			else {
				mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, right, bottom, padding));
			}

			// An empty point list still frames the end points but draws no line.
			if (latLngList.size() > 0) {
				// Draw the route as a polyline on the map
				mGoogleMap.addPolyline(new PolylineOptions().addAll(latLngList)
						.width(8.0F).color(activity.getResources().getColor(R.color.last_red))
				);
			}

			// Zooming out by 0.2 after the fit leaves a small margin beyond the fitted area.
			mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(mGoogleMap.getCameraPosition().zoom - 0.2F));

			activity.hideProgressBar();
		});
	}

	private void initData() {

		// Stops the fill when the views are not bound yet or the fragment has no context, since
		// one caller runs from an asynchronous network callback.
		if (getContext() == null || toolbarTitle == null) {
			return;
		}

		// The amount is always written, but the row is hidden when the payout is zero or negative.
		txtEstimatePayout.setText("$ " + trip.getDriverPayout());
		layerPayout.setVisibility(trip.getDriverPayout() > 0F ? View.VISIBLE : View.GONE);

		// Locale.US keeps month and day names in English whatever the device language is.
		SimpleDateFormat sdCompleteDate = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US);
		SimpleDateFormat sdPickupDate = new SimpleDateFormat("MMMM dd EEE hh:mm a", Locale.US);
		// The trip's offset is truncated to an int before being turned into zone text, which is
		// appended to both date strings.
		String offsetStr = CommonUtils.getUtils().getTimeZoneText((int) trip.getOffset());

		try {
			// If no date comes back or formatting throws, the title and pickup time keep their
			// previous text and the rest of the fill still runs.
			Date date = CommonUtils.getUtils().getDateUisngOffset(trip);

			if (date != null) {
				toolbarTitle.setText(sdCompleteDate.format(date) + " " + offsetStr);
				txtPickupDateTime.setText(sdPickupDate.format(date) + " " + offsetStr);
			}

		} catch (Exception e) { e.printStackTrace(); }

		txtRiderName.setText(trip.getDispatchingCarBaseName());
		txtId.setText("ID #" + trip.getMasTripId());

		CommonUtils.getUtils().setImageInto(activity, R.drawable.ic_user_blue, imgRideProfileUser, trip.getUserImage());

		// Button visibility depends on the trip's live flag and ride status, so it is recomputed
		// here and again after every status change made by the click actions.
		updateUIButtons();
	}

	private void updateUIButtons() {

		// A live trip shows only the live-accept button and its label, hiding the back, interest,
		// accept, reject and status views whatever the ride status is.
		if (trip.isLive()) {
			btnBackOnly.setVisibility(View.GONE);
			btnInterested.setVisibility(View.GONE);

			layerAccept.setVisibility(View.GONE);
			layerReject.setVisibility(View.GONE);
			txtStatus.setVisibility(View.GONE);

			btnAcceptLive.setVisibility(View.VISIBLE);
			txtLive.setVisibility(View.VISIBLE);
		}
		else {

			// Status 1, the value set after a confirm, offers only the reject button, relabelled
			// to unconfirm.
			if (trip.getRideStatus() == 1) {
				btnBackOnly.setVisibility(View.GONE);
				btnInterested.setVisibility(View.GONE);

				layerAccept.setVisibility(View.GONE);
				layerReject.setVisibility(View.VISIBLE);

				btnReject.setText(R.string.unconfirm);
			}
			else if (trip.getRideStatus() == 4) {

				// Status 4, labelled completed below, offers only the back button and no actions.
				btnBackOnly.setVisibility(View.VISIBLE);
				btnInterested.setVisibility(View.GONE);

				layerAccept.setVisibility(View.GONE);
				layerReject.setVisibility(View.GONE);
			}
			else {
				// The new and interested state
				btnBackOnly.setVisibility(View.GONE);
				// Every other status, including 0, 2 and 6, shows the interest icon and the accept
				// button labelled confirm.
				btnInterested.setVisibility(View.VISIBLE);

				layerAccept.setVisibility(View.VISIBLE);
				layerReject.setVisibility(View.GONE);

				btnAccept.setText(R.string.confirm);
			}
		}

		// The icon is green only for status 2, the value set after marking interest. It is updated
		// even while hidden.
		btnInterested.setImageResource(trip.getRideStatus() == 2 ?
				R.mipmap.interested_green : R.mipmap.interested_grey);

		// INVISIBLE rather than GONE keeps the id row's space in the layout.
		layerIds.setVisibility(View.INVISIBLE);
		carName.setText(trip.getCarName());

		// Maps the status to a label and colour. Codes other than 0, 1, 2, 4 and 6 show unknown in
		// black.
		if (trip.getRideStatus() == 1) {
			txtStatus.setText(R.string.confirmed);
			txtStatus.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
		}
		else if (trip.getRideStatus() == 0) {
			txtStatus.setText(R.string.new_queue);
			txtStatus.setTextColor(getContext().getResources().getColor(R.color.button_green));
		}
		else if (trip.getRideStatus() == 4) {
			txtStatus.setText(R.string.completed);
			txtStatus.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
		}
		else if (trip.getRideStatus() == 2) {
			txtStatus.setText(R.string.interested);
			txtStatus.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
		}
		else if (trip.getRideStatus() == 6) {
			txtStatus.setText(R.string.standby);
			txtStatus.setTextColor(getContext().getResources().getColor(R.color.button_green));
		}
		else {
			txtStatus.setText(R.string.unknown);
			txtStatus.setTextColor(getContext().getResources().getColor(R.color.black));
		}

		// A will-call trip shows standby whatever its status, replacing the label chosen above.
		if (trip.doWillCall()) {
			txtStatus.setText(R.string.standby);
			txtStatus.setTextColor(getContext().getResources().getColor(R.color.button_green));
		}
	}

	public void closeDialogs(){
		// Does nothing when no alert is stored or it is already closed. Otherwise it dismisses the
		// alert and clears the reference, so a second call does nothing.
		if (dialogToAction != null && dialogToAction.isShowing())
		{
			dialogToAction.dismiss();
			dialogToAction = null;
		}
	}

	@OnClick({ R.id.btnBackOnly, R.id.btnBack, R.id.btnBack1, R.id.btnAccept, R.id.btnReject, R.id.btnInterested, R.id.btnAcceptLive })
	protected void onClicks(View v) {

		// The three back ids share one handler. btnBack and btnBack1 have no bound field and exist
		// here only as click targets.
		switch (v.getId())
		{
			case R.id.btnBackOnly:
			case R.id.btnBack:
			case R.id.btnBack1:{ activity.onBackPressed();
				break; }

			case R.id.btnAccept:{

				// Accepting shows two confirmations in turn: DialogConfirmPagedTrip first, then,
				// from its callback, the yes/no verification alert, which is what dialogToAction
				// holds.
				DialogConfirmPagedTrip.getInstance(activity).showDialog(() ->
						dialogToAction = CommonUtils.getUtils().showVerificationAlert(activity, getString(R.string.confirm_to_accept_page_trip),
								activity.getString(R.string.yes), activity.getString(R.string.no), new AlertButtonClickListener() {
							@Override
							public void onAccept() {
								if (!CommonUtils.getUtils().isNetworkConnected()) {
									CommonUtils.getUtils().showAlertNoInternet(activity);
									return;
								}

								activity.showProgressBar();
								// Action 1 asks for confirmation of the paged trip; the reject
								// path sends 0 to the same call.
								ApiCaller.getApiCaller().hitUpdatePagedTripAPI(activity, trip.getMasTripId(), 1, new ApiCallListener() {
									@Override
									public void onSuccess(JSONObject response) {
										activity.hideProgressBar();

										// A "flag" key alone marks success. A response with only
										// "message" shows that text and leaves the status
										// unchanged, and one with neither key changes nothing
										// visible.
										try { if (response.has("flag")) {
											trip.setRideStatus(1);
											updateUIButtons();
										}
										else if (response.has("message")) {
												CommonUtils.getUtils().showAlert(activity, response.getString("message"));
											}

										} catch (Exception e) {	e.printStackTrace(); }
									}

									@Override
									public void onError(JSONObject response, String errorMessage) {
										activity.hideProgressBar();

										if (errorMessage != null) {
											CommonUtils.getUtils().showAlert(activity, errorMessage);
										}
										else
										if (response != null) {
											activity.userAccountDisabled(activity, response);
										}
									}
								});
							}

							@Override
							public void onReject() {
								// The progress bar is only shown after yes, so choosing no just
								// makes sure it is hidden.
								activity.hideProgressBar();
							}
						}));

				break;
			}

			case R.id.btnAcceptLive:{

			    // This path has a single confirmation and stores nothing in dialogToAction, so
			    // closeDialogs does not reach it.
			    DialogConfirmLiveTrip.getInstance(activity).showDialog(() -> {
                        if (!CommonUtils.getUtils().isNetworkConnected()) {
                            CommonUtils.getUtils().showAlertNoInternet(activity);
                            return;
                        }

                        activity.showProgressBar();

                        ApiCaller.getApiCaller().hitAcceptLiveTripAPI(activity, trip.getMasTripId(), new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                activity.hideProgressBar();

                                try {
                                    if (response.has("flag")) {
                                        // The status is set to 1 and the assignment details open
                                        // for this trip. The buttons on this screen are not
                                        // redrawn here.
                                        trip.setRideStatus(1);

                                        // Open the assignment details for the accepted live trip
                                        CommonUtils.getUtils().openAssignmentDetailsFor(activity, trip, true);

                                    } else if (response.has("message")) {
                                        CommonUtils.getUtils().showAlert(activity, response.getString("message"));
                                    }

                                } catch (Exception e) {    e.printStackTrace(); }
                            }

                            @Override
                            public void onError(JSONObject response, String errorMessage) {
                                activity.hideProgressBar();

                                if (errorMessage != null) {
                                    CommonUtils.getUtils().showAlert(activity, errorMessage);
                                } else if (response != null) {
                                    activity.userAccountDisabled(activity, response);
                                }
                            }
                        });
                    });

				break;
			}

			case R.id.btnReject:{

                // The network is checked before the alert is shown and again on yes, since
                // connectivity can change while the alert is open.
                if (!CommonUtils.getUtils().isNetworkConnected()) {
                    CommonUtils.getUtils().showAlertNoInternet(getContext());
                    return;
                }

                dialogToAction = CommonUtils.getUtils().showVerificationAlert(activity, getString(R.string.confirm_to_reject_page_trip),
                        activity.getString(R.string.yes), activity.getString(R.string.no), new AlertButtonClickListener() {
                            @Override
                            public void onAccept() {

                                if (!CommonUtils.getUtils().isNetworkConnected()) {
                                    CommonUtils.getUtils().showAlertNoInternet(activity);
                                    return;
                                }

                                activity.showProgressBar();
                                // Action 0 asks the server to undo the confirmation. On success
                                // the local status returns to 0, which updateUIButtons shows as
                                // the new state with the confirm button.
                                ApiCaller.getApiCaller().hitUpdatePagedTripAPI(activity, trip.getMasTripId(), 0, new ApiCallListener() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        activity.hideProgressBar();

                                        try { if (response.has("flag")) {
                                            trip.setRideStatus(0);
                                            updateUIButtons();
                                        }
                                        else if (response.has("message")) {
                                            CommonUtils.getUtils().showAlert(activity, response.getString("message"));
                                        }

                                        } catch (Exception e) {	e.printStackTrace(); }
                                    }

                                    @Override
                                    public void onError(JSONObject response, String errorMessage) {
                                        activity.hideProgressBar();

                                        // If the error body carries a flag the activity treats as
                                        // already cancelled, the response is passed to onSuccess.
                                        // Since "flag" is present, the status resets to 0. The
                                        // alert or account check below still runs afterwards.
                                        if (response != null) {
                                            try {
                                                if (activity.isRideAlreadyCancelled(response.getInt("flag"))) {
                                                    onSuccess(response);
                                                }
                                            }
                                            catch (Exception e) { e.printStackTrace(); }
                                        }

                                        if (errorMessage != null) {
                                            CommonUtils.getUtils().showAlert(activity, errorMessage);
                                        }
                                        else
                                        if (response != null) {
                                            activity.userAccountDisabled(activity, response);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onReject() {
                                activity.hideProgressBar();
                            }
                        });

				break;
			}

			case R.id.btnInterested:{

				// Status 2 means interest is already registered, so only an alert is shown and no
				// request is made.
				if (trip.getRideStatus() == 2) {
				    // If already interested...
					CommonUtils.getUtils().showAlert(activity, "You are already interested in this trip.");
					break;
				}

				dialogToAction = CommonUtils.getUtils().showVerificationAlert(activity, activity.getString(R.string.confirm_to_interested_page_trip),
                        activity.getString(R.string.yes), activity.getString(R.string.no), new AlertButtonClickListener() {
							@Override
							public void onAccept() {
								if (!CommonUtils.getUtils().isNetworkConnected()) {
									CommonUtils.getUtils().showAlertNoInternet(activity);
									return;
								}

								activity.showProgressBar();
								ApiCaller.getApiCaller().hitMarkInterestedOnPagedAPI(activity, trip.getMasTripId(), new ApiCallListener() {
									@Override
									public void onSuccess(JSONObject response) {
										activity.hideProgressBar();

										try { if (response.has("flag")) {
											trip.setRideStatus(2);
											updateUIButtons();
										}
										else if (response.has("message")) {
											CommonUtils.getUtils().showAlert(activity, response.getString("message"));
										}

										} catch (Exception e) {	e.printStackTrace(); }
									}

									@Override
									public void onError(JSONObject response, String errorMessage) {
										activity.hideProgressBar();

										if (response != null) {
											try {
												// Same already-cancelled handling as the reject
												// path. Because the body has "flag", onSuccess sets
												// the status to 2 and redraws the buttons.
												if (activity.isRideAlreadyCancelled(response.getInt("flag"))) {
													onSuccess(response);
												}
											}
											catch (Exception e) { e.printStackTrace(); }
										}

										if (errorMessage != null) {
											CommonUtils.getUtils().showAlert(activity, errorMessage);
										}
										else
										if (response != null) {
											activity.userAccountDisabled(activity, response);
										}
									}
								});
							}

							@Override
							public void onReject() {
								activity.hideProgressBar();
							}
						});

				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Nothing is redrawn if the map callback has not run yet. Otherwise all markers and the
		// route are removed first, so initiateMap does not stack duplicates.
		if (mGoogleMap != null) {
			mGoogleMap.clear();
			initiateMap(mGoogleMap);
		}
	}

	@Override
	public void onDestroyView() {
	    // The stored alert is dismissed before the view is torn down, so it does not stay attached
	    // to a destroyed view.
	    closeDialogs();
		super.onDestroyView();
	}
}
