/*
 * Shows the driver agreement PDF in a WebView through an embedded document viewer, and lets the
 * user accept or cancel it. The arguments from the login screen are stored in onViewCreated and
 * used by both buttons. Cancel hands them back to a new FragmentLogin and clears the saved login
 * data. Accept first saves the login JSON they carry, then calls the accept-agreement API; on
 * success it opens the map screen and starts the socket service. The document reloads on every
 * onResume, and the inner client shows and hides the activity progress bar around each load.
 */
package com.dorranex.partner.fragments.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.partner.fragments.startup.FragmentLogin;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.MySocketService;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import org.json.JSONObject;

public class FragmentEULA extends BaseFragment {

    @BindView(R.id.webView)
    WebView web;

    /**
     * Viewer prefix. onResume and shouldOverrideUrlLoading append PDF to it as-is, without URL
     * encoding.
     */
    private final String URL = "https://docs.google.com/viewer?embedded=true&url=";

    private final String PDF = "https://files.example/assets/Driver_Agreement.pdf";

    /**
     * May be null when the fragment was opened without arguments, so each use checks it first.
     */
    private Bundle receivedBundleFromLogin;

    public FragmentEULA() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agreement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("Terms and Conditions");
        setToolbarBackVisibility(false);

        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        web.setWebViewClient(new MyClient());
        web.setWebChromeClient(new WebChromeClient());

        // Only the click handlers read this, so it only needs to be set before the user can tap a
        // button.
        receivedBundleFromLogin = getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onViewCreated means the document loads again each time the
        // fragment returns to the foreground. With LOAD_NO_CACHE set above, each load fetches
        // fresh content.
        web.loadUrl(URL + PDF);
    }

    @OnClick({R.id.btnAccept, R.id.btnCancel})
    void onClicks(View view) {
        switch (view.getId()) {

            case R.id.btnCancel:

                // Cancel asks for confirmation first. onReject is empty, so "No" only closes the
                // dialog.
                CommonUtils.getUtils().showVerificationAlert(activity,
                        getString(R.string.confirmation_agreement_cancel),
                        "Yes",
                        "No", new AlertButtonClickListener() {
                            @Override
                            public void onAccept() {
                                Fragment fragment = new FragmentLogin();
                                // The new login screen gets back the same bundle this fragment
                                // received, when there was one.
                                if (receivedBundleFromLogin != null) {
                                    fragment.setArguments(receivedBundleFromLogin);
                                }
                                activity.openFragment(fragment);

                                // Runs after the login screen is opened. The cast picks the String
                                // overload of saveLoginData, which a bare null could not select.
                                AppPrefs.getPrefs().saveLoginData((String) null);
                            }

                            @Override
                            public void onReject() {

                            }
                        });
                break;

            case R.id.btnAccept:

                // When offline, nothing happens: no login data is saved, no call is made and no
                // message is shown.
                if (CommonUtils.getUtils().isNetworkConnected()) {

                    // The login JSON is written to preferences before the API call, so it stays
                    // saved whatever the call returns.
                    if (receivedBundleFromLogin != null && receivedBundleFromLogin.containsKey("EXTRA_LOGIN_JSON_STRING")) {
                        saveData(receivedBundleFromLogin.getString("EXTRA_LOGIN_JSON_STRING"));
                    }

                    ApiCaller.getApiCaller().hitAcceptAgreementAPI(getContext(), new ApiCallListener() {
                        @Override
                        public void onSuccess(JSONObject objectJson) {

                            // Order on success: clear the activity flag, open the shared map
                            // screen, drop its pending intent, then refresh its blockers.
                            activity.isToSkipBubblLock = false;
                            activity.openFragment(MainMapScreen.getMap());
                            MainMapScreen.getMap().bubblLockIntent = null;
                            MainMapScreen.getMap().updateUIBlockers();

                            try {
                                // A failure to start the service is only printed, so the map
                                // screen stays open either way.
                                activity.startService(new Intent(activity, MySocketService.class));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(JSONObject errorJson, String errorMessage) {
                            // A message takes priority. The account-disabled handler runs only
                            // when there is no message but there is an error body. If both are
                            // null, nothing is shown.
                            if (errorMessage != null) {
                                CommonUtils.getUtils().showAlert(activity, errorMessage);
                            } else if (errorJson != null) {
                                activity.userAccountDisabled(activity, errorJson);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Parses into a JSONObject and back to a string before Gson maps it. Malformed or null input
     * throws inside the try, the exception is printed, and nothing is saved.
     */
    private void saveData(String json) {
        try {
            JSONObject objectJson = new JSONObject(json);
            LoginDriverData loginData = new Gson().fromJson(objectJson.toString(), LoginDriverData.class);
            loginData.saveDataToPreferences();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ties the activity progress bar to page loads, and keeps navigation pinned to the agreement
     * document.
     */
    private class MyClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            activity.showProgressBar();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            activity.hideProgressBar();
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Redirects proceed normally. Any other navigation, such as a link tapped inside the
            // viewer, is cancelled and the agreement is loaded again in its place.
            if (request.isRedirect()) {
                return false;
            }
            web.loadUrl(URL + PDF);
            return true;
        }
    }
}
