/*
 * A general WebView page configured by arguments keyed by PageParams: the address to load, the
 * toolbar title, and an optional header flag. The header key also switches the screen to footer
 * navigation and brings in a JSON string. The WebView is handed to MyWebBaseClient and
 * MyWebChromeClient. The base client reads jsonResponse and isFirstLogin, writes isFirstLogin and
 * calls clearLocalStorage, so these fields are state the two classes share. The footer buttons and
 * the floating back button move through WebView history or close the fragment, and pull-to-refresh
 * reloads after a delay.
 */
package com.dorranex.partner.fragments.webview;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.utils.CommonUtils;

public class FragmentWebpage extends BaseFragment {

    /**
     * Argument keys. The value under SHOW_HEADER is read as "hide the toolbar": true hides it.
     */
    public interface PageParams {
        String URL = "url";
        String TITLE = "title";
        String SHOW_HEADER = "toHideHeader";
        String STRING_JSON_DATA = "STRING_JSON_DATA";
    }

    @BindView(R.id.webView)
    WebView web;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.btnFloatingBack)
    View btnFloatBack;
    @BindView(R.id.layerFooter)
    View layerFooter;

    private final String baseURL = "https://partner.example/";

    private final String privacyURL = baseURL + "privacy/";

    private final String termsURL = baseURL + "terms/";

    private final String aboutURL = baseURL + "about/";

    /**
     * Set only when the SHOW_HEADER key is present, otherwise it stays null. MyWebBaseClient
     * stores this value in the page's localStorage.
     */
    protected String jsonResponse = null;

    /**
     * Starts true and is reset in onDestroyView. MyWebBaseClient sets it to false once the auth
     * item has been found or stored.
     */
    protected boolean isFirstLogin = true;

    /**
     * Selectors for getURL. They are instance fields, so a caller needs a fragment instance to use
     * them.
     */
    public final int TYPE_PRIVACY = 1, TYPE_TERMS = 2,TYPE_ABOUT = 3;


    public FragmentWebpage() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebSettings webSettings = web.getSettings();

        webSettings.setLoadsImagesAutomatically(true); // Enable auto-loading images
        webSettings.setJavaScriptEnabled(true); // Enable JavaScript
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Enable safe browsing and block mixed content
        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled(true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Set WebView scrollbars style to INSIDE_OVERLAY
        web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // Accept third-party cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(web, true);
        }

        // Allow content and file access
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);

        // Set WebViewClient to handle navigation within the WebView
        web.setWebViewClient(new MyWebBaseClient(FragmentWebpage.this));
        web.setWebChromeClient(new MyWebChromeClient(activity));

        // Extract the URL from the fragment arguments
        Bundle extras = getArguments();

        if (extras != null) {

            if (extras.containsKey(PageParams.SHOW_HEADER)) {
                // Because the flag is inverted, true hides the toolbar. The mere presence of the
                // key also hides the floating back button, shows the footer and reads the JSON,
                // whatever the boolean value is.
                boolean showHideToolbar = !extras.getBoolean(PageParams.SHOW_HEADER);
                setToolbarVisible(showHideToolbar);
                btnFloatBack.setVisibility(View.GONE);
                layerFooter.setVisibility(View.VISIBLE);
                jsonResponse = extras.getString(PageParams.STRING_JSON_DATA);
            }

            String pageURL = extras.getString(PageParams.URL);
            setToolbarTitle(extras.getString(PageParams.TITLE));

            // Load the URL in the WebView
            web.clearView();
            // A missing address falls back to baseURL. For example, a bundle holding only a title
            // loads the base site.
            web.loadUrl((pageURL == null) ? baseURL : pageURL);
            Log.d("WebView", "Load : " + ((pageURL == null) ? baseURL : pageURL));
        } else {
            // Without arguments nothing is loaded, but the home button and refresh listener below
            // are still set up.
            CommonUtils.getUtils().showAlert(getContext(), "Please share Arguments to open this page.");
        }

        updateToolbarDoneButtonWith(R.drawable.home_button);

        setOnToolbarDoneClickListener(view1 -> performHomeButtonPressed());

        // The spinner stops after 1000 ms, then the progress bar is shown and the page reloads.
        // The null check returns early if the bindings were cleared during the delay.
        swipeRefreshLayout.setOnRefreshListener(() -> new Handler().postDelayed(() -> {
            if (swipeRefreshLayout == null)
                return;

            swipeRefreshLayout.setRefreshing(false);
            activity.showProgressBar();
            web.reload();
        }, 1000));
    }

    /**
     * Steps back through WebView history, and closes the fragment only when there is no earlier
     * page.
     */
    @OnClick(R.id.btnFloatingBack)
    protected void onBackPressed(View view) {
        //checks if the web can go back to a previous URL or page
        if (web.canGoBack()) {
            web.goBack();
        } else {
            activity.closeFragment();
        }
    }

    @OnClick({R.id.btnBack, R.id.btnGoFwd, R.id.btnGoPrev, R.id.btnGoHome})
    protected void onButtonClicks(View view) {
        // Gives the tapped button a gray highlight, which the delayed task at the end resets to
        // transparent after 200 ms.
        view.setBackgroundResource(R.drawable.background_round_gray);
        switch (view.getId()) {
            case R.id.btnBack:
                // Disabling the button stops repeated taps from queuing several closes during the
                // 200 ms delay.
                view.setEnabled(false);
                activity.showProgressBar();
                new Handler().postDelayed(() -> {
                    view.setEnabled(true);
                    activity.closeFragment();
                    activity.hideProgressBar();
                }, 200);
                break;

            case R.id.btnGoFwd:
                if (web.canGoForward()) {

                    web.goForward();
                }
                break;

            case R.id.btnGoPrev:
                //checks if the web can go back to a previous URL or page
                if (web.canGoBack()) {
                    web.goBack();
                }
                break;

            case R.id.btnGoHome:
                //checks if the web can go back to a previous URL or page
                while (web.canGoBack()) {
                    web.goBack();
                }
                break;
        }

        new Handler().postDelayed(() -> view.setBackgroundColor(Color.TRANSPARENT), 200);
    }

    @Override
    public void onDestroyView() {
        // Resetting lets the next view, on its first load of the list site, clear localStorage and
        // store auth again.
        isFirstLogin = true;
        super.onDestroyView();
    }

    /**
     * Removes only the 'auth' key. The script runs asynchronously and its result is only logged.
     */
    void clearLocalStorage(WebView webView) {
        webView.evaluateJavascript(
                "localStorage.removeItem('auth');",
                s -> Log.d("Remove Storage", "Response: " + s));
    }

    /**
     * Any type other than the three constants, for example 0, returns baseURL.
     */
    public String getURL(int urlType) {
        switch (urlType) {
            case TYPE_PRIVACY:
                return privacyURL;

            case TYPE_TERMS:
                return termsURL;

            case TYPE_ABOUT:
                return aboutURL;

            default:
                return baseURL;
        }
    }
}
