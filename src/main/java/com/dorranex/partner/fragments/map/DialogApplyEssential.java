/*
 * Shows a non-cancellable dialog that offers two videos, a document-upload shortcut and a share
 * action, and reports its own teardown to a listener. One shared instance is handed out by
 * getInstance, which also records the activity used later to open the upload screen, so
 * getInstance must run before any upload click. While a video plays the OK button is disabled, and
 * any returning activity result enables it again. The dismiss listener fires from onDestroyView.
 */
package com.dorranex.partner.fragments.map;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.activity.dorranexPlayer.MyYouTubePlayerActivity;
import com.dorranex.partner.fragments.BaseDialogFragment;
import com.dorranex.partner.fragments.driverMenu.account.FragmentDocument;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;

/**
 * The type Dialog apply essential.
 */
public class DialogApplyEssential extends BaseDialogFragment {
    /**
     * Static and overwritten on every getInstance call; the upload click prefers the hosting
     * activity and falls back to whichever activity was passed most recently.
     */
    private static BaseActivity activity;
    private MainMapScreen.DialogDismissListener dismissListener;
    /**
     * Created once when the class loads; every caller gets this same object.
     */
    private static DialogApplyEssential INSTANCE = new DialogApplyEssential();

    @BindView(R.id.txtAns1)
    AppCompatTextView txtAns1;

    @BindView(R.id.txtAns2)
    AppCompatTextView txtAns2;

    @BindView(R.id.btnOk)
    View btnOk;

    public DialogApplyEssential() {
    }

    /**
     * Gets INSTANCE.
     *
     * @param a the  a
     * @return the iNSTANCE
     */
    public static DialogApplyEssential getInstance(BaseActivity a) {
        activity = a;
        return INSTANCE;
    }

    /**
     * Apply dismiss listener.
     *
     * @param listener the listener
     */
    void applyDismissListener(MainMapScreen.DialogDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_apply_essentials, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps cannot close the dialog, so btnOk or btnUpload is the only
        // way out. The transparent window background lets the layout's own shape show.
        if (getDialog() != null) {
            Dialog dialog = getDialog();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    private SpannableStringBuilder getText(final Context context, String text, final Intent movement) {
        SpannableStringBuilder spanString = new SpannableStringBuilder(Html.fromHtml(text));
        int end = text.length();
        UnderlineSpan[] underlines = spanString.getSpans(0, end, UnderlineSpan.class);

        for (UnderlineSpan span : underlines) {
            int s = spanString.getSpanStart(span);
            int e = spanString.getSpanEnd(span);
            int flags = spanString.getSpanFlags(span);

            ClickableSpan myActivityLauncher = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    context.startActivity(movement);
                }
            };
            spanString.setSpan(myActivityLauncher, s, e, flags);
        }
        return spanString;
    }

    /**
     * On clicks.
     */
    @OnClick({R.id.btnOk, R.id.btnUpload, R.id.btnShare, R.id.txtClick1, R.id.txtClick2})
    protected void onClicks(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                dismiss();
                break;
            case R.id.btnUpload:
                FragmentDocument fragmentDocument = new FragmentDocument();
                Bundle bundle = new Bundle();
                // The logged-in client id goes to FragmentDocument under EXTRA_CLIENT_ID, and the
                // dialog is closed only after that fragment has been opened.
                bundle.putString("EXTRA_CLIENT_ID", AppPrefs.getPrefs().getLoginData().getClient_id());
                fragmentDocument.setArguments(bundle);
                BaseActivity host = getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : activity;
                host.openNAddFragment(fragmentDocument);
                dismiss();
                break;
            case R.id.btnShare:
                CommonUtils.getUtils().inviteToDorranexEssentials(getContext());
                break;
            case R.id.txtClick1:
                // OK is disabled while a video plays, so the dialog cannot be closed until the
                // player returns. Request code 10 is not checked, and onActivityResult enables OK
                // again for any result.
                btnOk.setEnabled(false);
                Intent intent1 = new Intent(getContext(), MyYouTubePlayerActivity.class);
                intent1.putExtra("videoId", "xr5mvzTdvh8");
                startActivityForResult(intent1, 10);
                break;
            case R.id.txtClick2:
                btnOk.setEnabled(false);
                intent1 = new Intent(getContext(), MyYouTubePlayerActivity.class);
                intent1.putExtra("videoId", "cEdnKWYqbCo");
                startActivityForResult(intent1, 10);
                break;
        }
    }

    @Override
    public void dismiss() {
        // Closes the underlying Dialog directly when one exists; when there is no dialog, nothing
        // happens.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Fires whenever the view is torn down, whatever closed the dialog.
        if (dismissListener != null) {
            dismissListener.onDismissCalled();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request code and result, including a cancelled player, so OK always becomes
        // usable again.
        btnOk.setEnabled(true);
    }
}
