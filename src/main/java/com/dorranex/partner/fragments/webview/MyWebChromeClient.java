/*
 * Answers file-input requests from web pages by starting a system picker for a result. The page's
 * pending callback is stored in the activity's uploadMessage field, and the picker starts with
 * AppConstants.REQUEST_SELECT_FILE, so the activity's handling of that request code is what
 * completes it.
 */
package com.dorranex.partner.fragments.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.utils.AppConstants;

public class MyWebChromeClient extends WebChromeClient {

    private BaseActivity myActivity;

    MyWebChromeClient(BaseActivity instance) {
        myActivity = instance;
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // An earlier pending request is completed with null, as cancelled, before the new callback
        // replaces it, so no callback is left unanswered.
        if (myActivity.uploadMessage != null) {
            myActivity.uploadMessage.onReceiveValue(null);
            myActivity.uploadMessage = null;
        }

        myActivity.uploadMessage = filePathCallback;

        Intent intent = fileChooserParams.createIntent();
        if (intent.getType() != null) {

            if (intent.getType().toLowerCase().startsWith("image/")) {
                intent.setType("image/*");
            } else if (intent.getType().startsWith(".")) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/*", "text/plain"});
            }
        }

        try {
            myActivity.startActivityForResult(intent, AppConstants.REQUEST_SELECT_FILE);
        } catch (ActivityNotFoundException e) {
            myActivity.uploadMessage = null;
            Toast.makeText(myActivity, "Cannot open file chooser", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
