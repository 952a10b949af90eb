/*
 * Shows the driver's referral code and a QR image of a short referral link, and offers several
 * ways to share an invite. The code is read from the stored login data when the fragment is
 * created, and onCreateView builds the two message halves that the WhatsApp, SMS and Facebook
 * paths wrap around it. initUI asks the Branch SDK for a short link carrying the code; when the
 * link arrives it is kept in mURL and drawn as a QR image with the app icon. onClicks routes each
 * button to one share path, and the driver button does nothing until mURL is set.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.qrcode_generator.CuteR;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.util.Locale;

public class FragmentDriverShare extends BaseFragment {

    @BindView(R.id.txtReferralCode)
    AppCompatTextView txtReferralCode;
    @BindView(R.id.imgShareQR)
    AppCompatImageView imgShareQR;

    /**
     * Read once, when the fragment object is built, so a later change to the stored login data is
     * not seen by this instance. The same value is shown on screen and put into every link and
     * message.
     */
    private final String referralCode = AppPrefs.getPrefs().getLoginData().getReferral_code();
    /**
     * Stays null until the first short-link callback succeeds.
     */
    private String mURL;

    /**
     * Each message is shareStr1 + code + shareStr2, so a code like AB12 lands between the greeting
     * and the download line.
     */
    private String shareStr1, shareStr2;

    public FragmentDriverShare() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built here rather than in a field initializer because getResources needs the fragment
        // attached to its activity.
        shareStr1 = "Hey, \nUse " + getResources().getString(R.string.app_name) + " app to call a taxi at your doorsteps. It is cheap, convenient and zero haggling. Use this referral code: ";
        shareStr2 = " to get discount off your first ride.\nDownload it from here: ";
        return inflater.inflate(R.layout.fragment_driver_share, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a context, neither the toolbar strings nor the link request can be set up, so
        // setup stops here.
        if (getContext() == null) return;
        setToolbarTitle(getString(R.string.option_invite_drivers));
        updateToolbarDoneButtonWith(R.drawable.home_button);
        setOnToolbarDoneClickListener(v -> performHomeButtonPressed());
        initUI();
    }

    private void initUI() {
        txtReferralCode.setText(referralCode);
        // The rider button in onClicks builds the same parameter again, so both links carry the
        // code under the key referralCode.
        LinkProperties lp = new LinkProperties()
                .addControlParameter("referralCode", referralCode);
        getBua().generateShortUrl(activity, lp, (url, error) -> {
                    // A link that arrives after the view is gone is dropped; a new view asks again.
                    if (imgShareQR == null) return;
                    if (error == null) {
                        Log.i("BRANCH SDK", "got my Branch link to share: " + url);
                        mURL = url;
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                        // The QR bitmap is built from the link, with the decoded app icon as its
                        // logo, and replaces whatever the image view showed before.
                        Bitmap cuted = CuteR.Product(mURL, logo, true, 0xFF48596E);
                        imgShareQR.setImageBitmap(cuted);
                    } else {
                        // On failure mURL keeps its previous value, which is null on a first load,
                        // so the driver button stays inert.
                        CommonUtils.getUtils().showAlert(getContext(), error.getMessage());
                    }
                }
        );
    }

    @OnClick({R.id.imgShareFB, R.id.imgShareWhatsapp, R.id.imgShareMessage, R.id.btnRiderCode, R.id.btnDriverCode})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.btnDriverCode:
                // Clicks that come before initUI's link has arrived are ignored without any
                // message.
                if (mURL != null) {
                    // The format string takes the driver name first and the link second;
                    // Locale.ENGLISH keeps any number formatting independent of the device locale.
                    shareAsDefault(String.format(Locale.ENGLISH,
                            getString(R.string.message_driver_referral),
                            AppPrefs.getPrefs().getLoginData().getDriver_name(),
                            mURL
                    ));
                }
                break;
            case R.id.btnRiderCode:
                // A fresh short link is requested on every click instead of reusing mURL, so each
                // rider invite waits on its own network round trip.
                final LinkProperties lp = new LinkProperties()
                        .addControlParameter("referralCode", referralCode);
                getBua().generateShortUrl(activity, lp, (url, error) -> {
                            // The fragment may have been detached while the request was running,
                            // and getString needs a context.
                            if (getContext() == null) return;
                            // An error on this path is dropped without telling the user.
                            if (error == null) {
                                Log.i("BRANCH SDK", "got my Branch link to share: " + url);
                                shareAsDefault(getString(R.string.message_invite_rider) + " " + url);
                            }
                        }
                );
                break;
            case R.id.imgShareWhatsapp:
                // WhatsApp and SMS get only the code inside the message text, with no link
                // attached.
                shareToWhatsApp(referralCode);
                break;
            case R.id.imgShareFB:
                shareOnFB();
                break;
            case R.id.imgShareMessage:
                sendSMSIntent(referralCode);
                break;
        }
    }

    /**
     * Built anew for each link request; the QR link and the rider link use the same fixed
     * identifier and public indexing modes.
     */
    private BranchUniversalObject getBua() {
        return new BranchUniversalObject()
                .setCanonicalIdentifier("item/12345")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
    }

    private void sendSMSIntent(String message) {
        // An smsto: URI with no number opens the messaging app with an empty recipient, so the
        // driver picks who to send to.
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", shareStr1 + message + shareStr2);
        startActivity(intent);
    }

    private void shareToWhatsApp(String code) {

        PackageManager packageManager = activity.getPackageManager();
        try {
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("text/plain");
            String text = shareStr1 + code + shareStr2;
            // Throws NameNotFoundException when WhatsApp is not installed, which skips
            // startActivity and shows the alert instead. Otherwise the intent is pinned to that
            // package, so it goes straight to WhatsApp without a chooser.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code in catch block will be called
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(whatsappIntent);
        } catch (PackageManager.NameNotFoundException e) {
            CommonUtils.getUtils().showAlert(getContext(), "WhatsApp not Installed");
        }
    }

    private void shareToFb(String code) {

        PackageManager packageManager = activity.getPackageManager();

        String text = shareStr1 + code + shareStr2;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);

        try {
            if (Build.VERSION.SDK_INT > 20) {
                //This will check whether fb is installed or not
                packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
                sharingIntent.setPackage("com.facebook.katana");
            }
            startActivity(sharingIntent);
        } catch (PackageManager.NameNotFoundException e) {
            CommonUtils.getUtils().showAlert(getContext(), "Facebook App not Installed");
        }
    }

    private void shareAsDefault(String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A chooser is always shown, even if only one app can take plain text.
        intent.putExtra(Intent.EXTRA_TEXT, message + "\n");
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    private void shareOnFB() {
        // Facebook gets the Play Store page both as the shared link and at the end of the quoted
        // text.
        String playStoreLink = "https://play.google.com/store/apps/details?id=com.dorranex.partner";

        String code = referralCode;
        String text = shareStr1 + code + shareStr2 + playStoreLink;

        ShareLinkContent.Builder slc = new ShareLinkContent.Builder();
        slc.setRef(getString(R.string.app_name));
        slc.setQuote(text);
        slc.setContentUrl(Uri.parse(playStoreLink));
        ShareLinkContent contentLink = slc.build();
        // The Facebook SDK dialog shows the link preview with the quote; its result is never
        // checked.
        ShareDialog.show(activity, contentLink);
    }

    private Bitmap encodeAsBitmap(String str) {
        Bitmap bitmap = null;
        BitMatrix result;
        try {
            final int WIDTH = 100;
            final int HEIGHT = 100;
            result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, WIDTH, HEIGHT, null);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = result.get(x, y) ? Color.BLACK
                            : Color.WHITE;
                }
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, 100, 0, 0, w, h);
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }

        return bitmap;
    }
}
