/*
 * Shared base for the app's fragments. It ties each fragment to its hosting BaseActivity and keeps
 * it registered with the default EventBus while attached. Once the view exists, it binds the
 * toolbar views with ButterKnife and routes done, next and back clicks to listeners the subclass
 * supplies. The activity field is set in onCreate, so helpers that use it must not run before
 * then. userLoggedOut ends the session by clearing data, unwinding navigation, stopping three
 * services and opening the login screen.
 */
package com.dorranex.partner.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Optional;
import butterknife.Unbinder;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedCarType;
import com.dorranex.partner.fragments.startup.FragmentLogin;
import com.dorranex.partner.service.LocationFetcherService;
import com.dorranex.partner.service.MySocketService;
import com.dorranex.partner.service.WaitForRiderService;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseFragment extends Fragment {

	public BaseActivity activity;

	@BindView(R.id.toolbar)
	View toolbar;
	@BindView(R.id.toolbar_title)
	@Nullable
	AppCompatTextView toolbarTitle;
	@BindView(R.id.toolbar_done)
	AppCompatImageView toolbarBtnDone;
	@BindView(R.id.toolbar_next)
	AppCompatTextView toolbarBtnNext;
	@BindView(R.id.toolbar_back)
	AppCompatImageView toolbarBtnBack;

	private Unbinder unbinder;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Casts the host to BaseActivity; a fragment placed in any other kind of activity fails
		// here with ClassCastException.
		activity = (BaseActivity) getActivity();
		KeyboardUtils.getUtils().hideKeyboard(activity);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Clears any back override left by the previous screen; subclasses that need their own
		// must call overrideBackButtonPressWith after super.onViewCreated.
		activity.setClickListenerBack(null);
		// The toolbar fields stay null until this bind runs, and become null again once
		// onDestroyView unbinds them.
		unbinder = ButterKnife.bind(BaseFragment.this, view);
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Wrapped because EventBus throws when a subscriber class has no @Subscribe methods; such
		// fragments simply remain unregistered.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		try {
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		KeyboardUtils.getUtils().hideKeyboard(activity);
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		KeyboardUtils.getUtils().hideKeyboard(activity);
		activity.setClickListenerBack(null);

		// Hides any spinner this fragment left showing, such as one from setCarName whose response
		// has not yet arrived.
		activity.hideProgressBar();

		super.onDestroyView();
		// Detaches the bound views and their listeners; the unbinder throws IllegalStateException
		// if the same bindings are cleared twice.
		unbinder.unbind();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * Handlers for the done, next and back buttons; they survive view recreation, because only the
	 * views are unbound.
	 */
	@Nullable
	private View.OnClickListener listener, listenerNext, listenerBack;

	/**
	 * Returns false at the first null field or empty text and true for an empty argument list; for
	 * example, (filled, empty) yields false at the second field.
	 */
	protected boolean isAllDataField(AppCompatEditText... field) {
		for (AppCompatEditText view : field) {
			if (view == null) {
				return false;
			}
			if (TextUtils.isEmpty(view.getText().toString())) {
				return false;
			}
		}
		return true;
	}

	public void setTextViewDrawableColor(TextView textView, int colorPrimary) {
		// Tints each non-null compound drawable (left, top, right, bottom) with the colour
		// resource colorPrimary, replacing its colours through SRC_IN.
		for (Drawable drawable : textView.getCompoundDrawables()) {
			if (drawable != null) {
				drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(colorPrimary), PorterDuff.Mode.SRC_IN));
			}
		}
	}

	public void setTextViewTextColor(TextView textView, @ColorRes int colorId) {
		if (textView == null) return;
		// Zero or negative ids are skipped rather than looked up as resources.
		if (colorId <= 0) return;
		textView.setTextColor(getResources().getColor(colorId));
	}

	protected void setImageViewTintColor(ImageView imageView, boolean isSelected) {
		if (imageView == null) return;
		imageView.setColorFilter(new PorterDuffColorFilter(getResources().getColor(isSelected ? R.color.white : R.color.description_black), PorterDuff.Mode.SRC_IN));
	}

	public void setToolbarTitle(String toolbarTitle) {
		if (this.toolbarTitle == null) return;
		this.toolbarTitle.setText(toolbarTitle);
	}

	public void setToolbarTitle(int string) {
		if (this.toolbarTitle == null) return;
		this.toolbarTitle.setText(string);
	}

	protected void setToolbarBackVisibility(boolean isVisible) {
		if (this.toolbarBtnBack == null) return;
		// INVISIBLE keeps the button's layout space, unlike the GONE that setToolbarVisible uses.
		this.toolbarBtnBack.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		this.toolbarBtnBack.setEnabled(isVisible);
	}

	protected void setToolbarTransparent() {
		if (this.toolbar == null) return;
		this.toolbar.setBackgroundColor(Color.TRANSPARENT);
	}

	protected void setToolbarVisible(boolean visible) {
		if (this.toolbar == null) return;
		this.toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setToolbarNextButton(String text) {
		if (this.toolbarBtnNext == null) return;
		this.toolbarBtnNext.setVisibility(View.VISIBLE);
		this.toolbarBtnNext.setText(text);
	}

	protected void setOnToolbarNextClickListener(@Nullable View.OnClickListener listener) {
		if (this.toolbarBtnNext != null) {
			// Shows the next button even when the listener is null, in which case presses do
			// nothing.
			this.toolbarBtnNext.setVisibility(View.VISIBLE);
		}
		this.listenerNext = listener;
	}

	@Optional
	@OnClick(R.id.toolbar_next)
	void onToolBarNextPressed(View view) {
		if (this.listenerNext != null) {
			listenerNext.onClick(view);
		}
	}

	@Optional
	@OnClick(R.id.toolbar_back)
	void onToolbarBackPressed(View view) {
		KeyboardUtils.getUtils().hideKeyboard(activity);
		if (this.listenerBack != null) {
			listenerBack.onClick(view);
		} else {
			activity.setClickListenerBack(null);
			activity.onBackPressed();
		}
	}

	protected void updateToolbarDoneButtonWith(@DrawableRes int drawable) {
		if (this.toolbarBtnDone == null) return;
		this.toolbarBtnDone.setImageResource(drawable);
	}

	protected void setOnToolbarDoneClickListener(@Nullable View.OnClickListener listener) {
		if (this.toolbarBtnDone != null) {
			this.toolbarBtnDone.setVisibility(View.VISIBLE);
		}
		this.listener = listener;
	}

	protected void overrideBackButtonPressWith(@Nullable View.OnClickListener listenerBack) {
		// Stores the handler for the toolbar back button and also hands it to the activity;
		// onViewCreated and onDestroyView reset the activity's copy to null.
		this.listenerBack = listenerBack;
		activity.setClickListenerBack(this.listenerBack);
	}

	@Optional
	@OnClick(R.id.toolbar_done)
	void onToolBarDonePressed(View view) {
		if (this.listener != null) {
			listener.onClick(view);
		}
	}

	protected void performHomeButtonPressed() {
		activity.performHomeButtonPressed();
	}

	protected void userLoggedOut() {
		// The order is: clear stored data, go home, pop one back-stack entry, stop
		// LocationFetcherService, open login, then stop the other two services. Each service stop
		// has its own try, so one failure does not skip the stops after it.
		saveSomeDataAndClearRest();

		try {
			performHomeButtonPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
				activity.getSupportFragmentManager().popBackStackImmediate();
			}
		} catch (Exception e) {
		}
		try {
			Intent intent = new Intent(activity, LocationFetcherService.class);
			activity.stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.openFragment(new FragmentLogin());
		try {
			activity.stopService(new Intent(activity, WaitForRiderService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			activity.stopService(new Intent(activity, MySocketService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveSomeDataAndClearRest() {
		activity.saveSomeDataAndClearRest();
	}

	@OnTouch(R.id.parentView)
	@Optional
	public boolean onParentClick(View view, MotionEvent motionEvent) {
		// Returning true consumes the touch, so parentView's own touch handling does not run after
		// the activity has been told.
		activity.onLayerClicked(view);
		return true;
	}

	@OnClick(R.id.parentView)
	@Optional
	public void onParentClick(View view) {
		activity.onLayerClicked(view);
	}

	@Deprecated
	protected void setCarName(TextView textView, int serviceId) {
		// Looks up the name for serviceId by fetching the car-type list and writing the first
		// match into textView; a spinner shows until either callback fires.
		activity.showProgressBar();
		ApiCaller.getApiCaller().hitFetchStatesNAll(getContext(), 1, new ApiCallListener() {
			@Override
			public void onSuccess(JSONObject object) {
				activity.hideProgressBar();
				// A response without carTypes, or with no matching type, leaves textView
				// unchanged, while a parse failure blanks it.
				if (object.has("carTypes")) {
					try {
						JSONArray array = object.getJSONArray("carTypes");
						for (int i = 0; i < array.length(); i++) {
							ReceivedCarType carTypeModel = DataConvert.get().toObject(array.getJSONObject(i), ReceivedCarType.class);
							if (carTypeModel.getCarType() == serviceId) {
								textView.setText(carTypeModel.getCarName());
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						textView.setText(null);
					}
				}
			}

			@Override
			public void onError(JSONObject obj, String msg) {
				activity.hideProgressBar();
				// A message string is shown as an alert; the error object goes to
				// userAccountDisabled only when the message is null.
				if (msg != null) {
					CommonUtils.getUtils().showAlert(activity, msg);
				} else if (obj != null) {
					activity.userAccountDisabled(activity, obj);
				}
			}
		});
	}
}
