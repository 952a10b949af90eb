/*
 * WebViewClient for FragmentWebpage. It shows a non-cancelable progress dialog while pages load
 * and gives special handling to the list site, whose address prefix comes from a string resource.
 * On the fragment's first load of that site it removes the page's 'auth' localStorage item and
 * hides the WebView. When the page finishes, it reads 'auth' back and either shows the page or
 * writes fragment.jsonResponse as 'auth' and reloads, updating fragment.isFirstLogin. On API 21
 * and later, mailto links become an email send intent and every other link loads in the same
 * WebView.
 */
package com.dorranex.partner.fragments.webview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.utils.CommonUtils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class MyWebBaseClient extends WebViewClient {

    /**
     * Weak reference to the activity. The constructor still dereferences it at once, so it must be
     * non-null there.
     */
    private final WeakReference<BaseActivity> mActivityRef;
    private String urlToDorranexList;
    private FragmentWebpage fragment;

    private ProgressDialog progressDialog;

    MyWebBaseClient(FragmentWebpage fragment) {
        this.fragment = fragment;
        mActivityRef = new WeakReference<>(fragment.activity);
        urlToDorranexList = mActivityRef.get().getString(R.string.qudoslist_link);

        progressDialog = new ProgressDialog(mActivityRef.get());
        progressDialog.setMessage("Loading page...");
        // Non-cancelable, so only the dismiss calls in onPageFinished close it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        //If the url whose page is so started with the loading and if
        //this page is first-time loading then clear out the local
        // storage for this application

        if (fragment.isFirstLogin && isDorranexListUrl(url)) {
            fragment.clearLocalStorage(view);
            view.setVisibility(View.INVISIBLE);
        }

        // The finally block only logs. It does not catch a failure of show().
        try {
            if (progressDialog != null && !progressDialog.isShowing())

                progressDialog.show();

        } finally {
            Log.e("ProgressBar", "Show for PageStart");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // On API 21 and later, every request, redirects included, is handled here and true is
        // returned: mailto opens email, and anything else is loaded explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final String url = request.getUrl().toString();

            if (url.startsWith("mailto:")) {
                Activity activity = mActivityRef.get();
                if (activity != null) {
                    MailTo mailTo = MailTo.parse(url);
                    Intent intent = newEmailIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                    activity.startActivity(intent);
                    // Reloads the current page after handing the address to the email app.
                    view.reload();
                }
            } else {
                Log.d("WebView", "Load & Override: " + url);
                view.loadUrl(url);
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        //Move to top of page
        view.scrollTo(0, 0);

        Log.d("URL", url);

        //If the DorranexList page has finished loading

        if (isDorranexListUrl(url)) {

            // evaluateJavascript returns its result JSON-encoded, so a missing item arrives as the
            // text null. That is why the case-insensitive "NULL" comparison is needed.
            view.evaluateJavascript("localStorage.getItem('auth');",
                    returnValuedFromJSMethod -> {
                        Log.d("Local Storage", "Read auth item");

                        //An auth item is already stored and a home or login page is shown
                        if (returnValuedFromJSMethod != null
                                && returnValuedFromJSMethod.length() > 0
                                && !returnValuedFromJSMethod.equalsIgnoreCase("NULL")
                                && (url.toLowerCase().contains("home")
                                || url.toLowerCase().contains("login"))) {

                            fragment.isFirstLogin = false;
                            view.setVisibility(View.VISIBLE);
                        } else {
                            if (fragment.isFirstLogin) {
                                //No such localStorage detected
                                String key = "auth";
                                String value = fragment.jsonResponse;

                                //Save it to the local storage
                                view.evaluateJavascript("localStorage.setItem('" + key + "'," + JSONObject.quote(String.valueOf(value)) + ");", null);

                                Log.d("Saved : AUTH", "Stored auth item");

                                // Reload only if network is available
                                if (CommonUtils.getUtils().isNetworkConnected()) {
                                    view.reload();
                                    fragment.isFirstLogin = false;
                                }
                            }
                        }
                        Log.e("ProgressBar", "Hide it for DorranexList");

                        // Dismissed inside the callback, so the dialog stays up until the script
                        // result arrives.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    });
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            view.setVisibility(View.VISIBLE);
            Log.e("ProgressBar", "Hide it for Normal");
        }
    }

    /**
     * Requires both a prefix match and a case-insensitive host match. If the configured link has
     * no host, the prefix alone decides. For example, the link plus "home" passes when its host
     * equals the link's host.
     */
    private boolean isDorranexListUrl(String url) {
        if (url == null || !url.startsWith(urlToDorranexList)) {
            return false;
        }
        String baseHost = Uri.parse(urlToDorranexList).getHost();
        return baseHost == null || baseHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Builds an ACTION_SEND intent typed message/rfc822 and starts it directly, without a chooser.
     * The CC extra is null when the mailto link had no cc.
     */
    private Intent newEmailIntent(String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
        intent.setType("message/rfc822");
        return intent;
    }
}
