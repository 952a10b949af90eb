/*
 * Shows a full-screen, non-cancelable alert with a go button and a cancel button, built completely
 * in the constructor. A caller gets the shared instance, can register a CommonCallback through
 * addClickListener, and then calls showDialog. The go button runs the callback before closing, and
 * every dismiss clears INSTANCE so the next request builds a new dialog.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.utils.CommonCallback;

public class DialogQueueOfflineAlert extends Dialog {
    private static DialogQueueOfflineAlert INSTANCE;
    /**
     * Holds a single listener: a later addClickListener replaces it, and with null the go button
     * only closes the dialog.
     */
    private CommonCallback callback;

    public static DialogQueueOfflineAlert getInstance(BaseActivity activity) {
        // The existing instance is returned whatever activity is passed, until dismiss clears it.
        if (INSTANCE == null) {
            INSTANCE = new DialogQueueOfflineAlert(activity);
        }
        return INSTANCE;
    }

    private DialogQueueOfflineAlert(BaseActivity activity) {
        super(activity);
        init();
    }

    public void addClickListener(CommonCallback callback) {
        this.callback = callback;
    }

    private void init() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setContentView(R.layout.dialog_queue_offline_alert);
        setCancelable(false);

        findViewById(R.id.btnGo).setOnClickListener(v -> {
            if (callback != null) {
                callback.onTaskPerformed();
            }
            dismiss();
        });

        findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dismiss();
        });
    }


    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    public void showDialog() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
