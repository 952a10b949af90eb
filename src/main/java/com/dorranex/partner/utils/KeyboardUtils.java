/*
 * Shows and hides the soft keyboard for an activity through the system InputMethodManager, from a
 * lazily created singleton returned by getUtils. Both methods return at once when the activity is
 * null.
 */
package com.dorranex.partner.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorranex.partner.activity.BaseActivity;

public class KeyboardUtils {

    public static KeyboardUtils getUtils(){
        return Helper.INSTANCE;
    }

    /**
     * The JVM initializes Helper, and so INSTANCE, only on the first getUtils call, giving
     * thread-safe lazy creation without locking.
     */
    private static class Helper {

        private static final KeyboardUtils INSTANCE = new KeyboardUtils();
    }

    public void showKeyboard(BaseActivity activity, View view) {
        if(activity == null) return;
        // Focus goes to the view first, since showSoftInput acts on the focused view; a null view
        // skips this and is still passed on.
        if (view != null && view.hasFocusable()) {
            if(!view.isFocused()) {
                view.requestFocus();
            }
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(BaseActivity activity) {
        if(activity == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the focused view's window token, so with nothing focused the keyboard is
        // left as is.
        if (inputMethodManager != null && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            activity.getCurrentFocus().clearFocus();
        }
    }
}
