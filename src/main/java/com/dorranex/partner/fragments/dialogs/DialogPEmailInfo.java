/*
 * Lets the signed-in driver send a subject and message to a support address through the API.
 * showDialog builds the form in init, filling the sender from the stored login data and the
 * recipient from supportEmail. A global layout listener measures the visible window to show a
 * layer while the soft keypad is up. Send posts a RequestCarbaseEmail carrying the stored access
 * token, with the activity's progress bar shown during the call. A success dismisses the form,
 * after an alert if the response carries a message, and an error either shows its message or
 * passes the response to the activity's disabled-account handling.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.dialogs.models.RequestCarbaseEmail;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import org.json.JSONObject;

/**
 * Support email form shown at most once at a time through a static instance cleared on dismiss;
 * while an instance exists for the same activity, a new supportEmail is ignored.
 */
public class DialogPEmailInfo extends Dialog {
    private static DialogPEmailInfo INSTANCE;
    /**
     * Last keypad state the layout listener saw, so the layer's visibility changes only when the
     * state flips.
     */
    private boolean isKeyboardShowing = false;

    private final BaseActivity activity;
    private final String supportEmail;

    private DialogPEmailInfo(BaseActivity activity, String supportEmail) {
        super(activity);
        this.activity = activity;
        this.supportEmail = supportEmail;
    }

    public static DialogPEmailInfo getInstance(BaseActivity activity, String supportEmail) {
        if (INSTANCE == null || INSTANCE.activity != activity) {
            INSTANCE = new DialogPEmailInfo(activity, supportEmail);
        }
        return INSTANCE;
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        // The static is cleared only while it still points at this dialog, so dismissing a dialog
        // built for an earlier activity keeps the newer instance.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    public void showDialog() {
        try {
            if (!isShowing()) {
                init(activity);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(BaseActivity activity) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Inflated without a parent because setContentView attaches it to the dialog window; the
        // reference is kept for the layout listener below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_p_emailinfo, null);
        setContentView(view);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);

        TextView txtSupportEmail = findViewById(R.id.txtSupportEmail);
        TextView txtEmail = findViewById(R.id.txtEmail);
        EditText edtSubject = findViewById(R.id.edtSubject);
        EditText edtMessage = findViewById(R.id.edtMessage);
        View layerHideKeypad = findViewById(R.id.layerHideKeypad);

        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.btnKillKeypad).setOnClickListener(v -> {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        });

        // Runs on every layout pass of the form, including the passes caused by the keypad opening
        // or closing.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            int screenHeight = view.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;
            // The difference is negative when the visible frame ends below the root view's height,
            // so its absolute value is used.
            if (keypadHeight < 0) {
                keypadHeight *= -1;
            }
            Log.e("TAG", "keypadHeight = " + keypadHeight);

            if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                // keyboard is opened
                if (!isKeyboardShowing) {
                    isKeyboardShowing = true;
                    layerHideKeypad.setVisibility(View.VISIBLE);
                }
            } else {
                if (isKeyboardShowing) {
                    isKeyboardShowing = false;
                    layerHideKeypad.setVisibility(View.GONE);
                }
            }
        });

        // Read once when the form is built and reused by the send handler; an exception while
        // setting the sender text is only logged.
        LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
        try {
            txtEmail.setText(loginData.getDriver_email());
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtSupportEmail.setText(supportEmail);

        findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.btnCancel2).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            String subject = edtSubject.getText().toString();
            String message = edtMessage.getText().toString();

            RequestCarbaseEmail requestCarbaseEmail = new RequestCarbaseEmail();
            requestCarbaseEmail.setAccessToken(loginData.getAccess_token());
            requestCarbaseEmail.setFrom(loginData.getDriver_email());
            // Uses the customer care address from string resources when supportEmail is null or
            // empty.
            requestCarbaseEmail.setTo(supportEmail != null && !supportEmail.isEmpty() ? supportEmail : getContext().getString(R.string.customer_care_email));
            requestCarbaseEmail.setMessage(message);
            requestCarbaseEmail.setSubject(subject);

            // Both callbacks hide the progress bar before showing any alert.
            activity.showProgressBar();
            ApiCaller.getApiCaller().hitEmailCarSupport(getContext(), requestCarbaseEmail, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject object) {
                    activity.hideProgressBar();
                    if (object.has("message")) {
                        try {
                            // With a message, the dialog closes only when the alert's button is
                            // clicked. If reading the message throws, the exception is only logged
                            // and the form stays open.
                            CommonUtils.getUtils().showAlert(getContext(), object.getString("message"), view -> {
                                dismiss();
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        dismiss();
                    }
                }

                @Override
                public void onError(JSONObject object, String message) {
                    activity.hideProgressBar();
                    // With a message, the form stays open after the alert so the user can try
                    // again. With no message but an object, the form closes and the object goes to
                    // userAccountDisabled. When both are null, only the progress bar is hidden.
                    if (message != null) {
                        CommonUtils.getUtils().showAlert(activity, message);
                    } else if (object != null) {
                        dismiss();
                        activity.userAccountDisabled(activity, object);
                    }
                }
            });
        });
    }
}
