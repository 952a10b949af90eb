/*
 * Asks for a referral code and has the server verify it before handing the code back to the
 * caller. The views are built once in the constructor. showDialog stores the DialogDismissListener
 * and pre-fills the field. Submit hides the keypad and, for non-empty text, calls hitToVerifyData
 * while a ProgressDialog owned by this dialog blocks input. A successful check reports the code
 * with a null car base and dismisses, while an error with a message shows an alert and keeps the
 * dialog open. findCarBaseFor resolves a code to a ResponseCarBase and reports it through the same
 * listener.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.fragments.startup.models.api.request.RequestVerifyData;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogReferralCode extends Dialog {
    private static DialogReferralCode INSTANCE;
    /**
     * Set by showDialog only when the dialog is hidden, and notified once a code passes
     * verification.
     */
    private DialogDismissListener listener;

    private EditText editText;
    /**
     * Owned by this dialog rather than the activity; showProgressBar keeps at most one of them on
     * screen.
     */
    private ProgressDialog progressDialog;

    private DialogReferralCode(BaseActivity activity) {
        super(activity);
        init();
    }

    public static DialogReferralCode getInstance(BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogReferralCode(activity);
        }
        return INSTANCE;
    }

    private void init() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_referral_code);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);

        editText = findViewById(R.id.edtReferCode);
        findViewById(R.id.btnCancel).setOnClickListener(v -> {
            // dismiss runs only after the delayed keypad hide, so the field's window token is
            // still attached when the keypad is hidden.
            closeInput(editText, this::dismiss);
        });

        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            String resCode = editText.getText().toString();
            // With a null callback this only hides the keypad; the empty check below runs at once,
            // without waiting the 100 ms.
            closeInput(editText, null);

            if (!resCode.isEmpty()) {
                verifyReferralCode(resCode);
            } else {
                CommonUtils.getUtils().showAlert(getContext(), "Please fill referral code");
            }
        });
    }

    private void verifyReferralCode(String referral) {
        // With no network, no request is sent and no progress is shown; the dialog stays open
        // behind the alert.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }

        showProgressBar();
        RequestVerifyData requestVerifyData = new RequestVerifyData();
        requestVerifyData.setVerifyReferCode(referral);

        ApiCaller.getApiCaller().hitToVerifyData(getContext(), requestVerifyData, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject object) {
                hideProgressBar();
                if (listener != null) {
                    // A null car base tells the listener that only the code itself was verified.
                    listener.onDialogDismissed(referral, null);
                }
                dismiss();
            }

            @Override
            public void onError(JSONObject object, String message) {
                hideProgressBar();
                if (message != null) {
                    CommonUtils.getUtils().showAlert(getContext(), message);
                }
            }
        });
    }

    private void findCarBaseFor(String referral) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }

        showProgressBar();
        ApiCaller.getApiCaller().hitFetchCarBaseForReferral(getContext(), referral, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject object) {
                hideProgressBar();
                try {
                    // A response without a carBase key leaves the dialog open with no alert. An
                    // empty array falls back to the default car base from CommonUtils, with the
                    // entered code set as its referral; otherwise only the first element is
                    // converted.
                    if (object.has("carBase")) {
                        JSONArray jsonArray = object.getJSONArray("carBase");
                        ResponseCarBase responseCarBase;
                        if (jsonArray.length() > 0) {
                            responseCarBase = DataConvert.get().toObject(jsonArray.getJSONObject(0), ResponseCarBase.class);
                        } else {
                            responseCarBase = CommonUtils.getUtils().getDorranexCarBase();
                            responseCarBase.setReferralCode(referral);
                        }

                        if (listener != null) {
                            listener.onDialogDismissed(referral, responseCarBase);
                        }
                        dismiss();
                    }
                } catch (Exception e) {
                    // JSON or conversion failures are only logged, and the dialog stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject object, String message) {
                hideProgressBar();
                if (message != null) {
                    CommonUtils.getUtils().showAlert(getContext(), message);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    public void showDialog(String referralCode, DialogDismissListener listener) {
        try {
            // When the dialog is already showing, the listener and the field text are left as they
            // were.
            if (!isShowing()) {
                this.listener = listener;
                editText.setText(referralCode);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeInput(View view, KeyboardListener listener) {
        // After 100 ms the view's handler hides the keypad, clears focus and then runs the
        // callback, if there is one.
        view.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            view.clearFocus();
            if (listener != null) {
                listener.onKeyboardComplete();
            }
        }, 100);
    }


    private interface KeyboardListener {
        void onKeyboardComplete();
    }

    private void showProgressBar() {
        // A previous progress dialog is hidden before a new one is created. hideProgressBar resets
        // the field only when the old dialog is still showing; otherwise the field is simply
        // overwritten.
        if (progressDialog != null) {
            hideProgressBar();
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ...");
        progressDialog.show();
    }

    private void hideProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public interface DialogDismissListener {
        /**
         * responseCarBase is null after a plain verification and is set when a car base was looked
         * up for the code.
         */
        void onDialogDismissed(String referralCode, ResponseCarBase responseCarBase);
    }
}
