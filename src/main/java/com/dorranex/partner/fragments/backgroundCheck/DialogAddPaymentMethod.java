/*
 * Shows a full-screen, non-cancelable dialog where the user enters card details, typed or filled
 * from a card scan, and submits them. One instance is shared through a static field: getInstance
 * builds it, init inflates and binds the views, and dismiss unbinds them and clears the field so
 * the next getInstance starts fresh. Each input sits behind a hover placeholder, and taps and
 * focus changes swap the placeholder for the input layer. Text watchers group the card number in
 * blocks of four, show a card-brand image and insert the '/' in the expiry. Submitting checks the
 * expiry's form and the network, then opens DialogApplicationSubmitted.
 */
package com.dorranex.partner.fragments.backgroundCheck;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.stripe.CardInfoUtils;

import io.card.payment.CardType;

/**
 * Dialog
 * Class that manages the "Add Payment Method" Dialog's UI view
 *
 * @see android.app.Dialog
 */
@SuppressLint("NonConstantResourceId")
public class DialogAddPaymentMethod extends Dialog {

    /**
     * Shared instance, set by getInstance and reset to null by dismiss.
     */
    private static DialogAddPaymentMethod INSTANCE;

    @BindView(R.id.ivCard)
    protected ImageView ivCard;

    @BindView(R.id.hoverZipCode)
    protected View hoverZipCode;

    @BindView(R.id.hoverCardNo)
    protected View hoverCardNo;

    @BindView(R.id.hoverMMYY)
    protected View hoverMMYY;

    @BindView(R.id.hoverCVV)
    protected View hoverCVV;

    @BindView(R.id.hoverName)
    protected View hoverName;

    @BindView(R.id.layerZipCode)
    protected View layerZipCode;

    @BindView(R.id.layerCardNo)
    protected View layerCardNo;

    @BindView(R.id.layerMMYY)
    protected View layerMMYY;

    @BindView(R.id.layerCVV)
    protected View layerCVV;

    @BindView(R.id.layerName)
    protected View layerName;

    @BindView(R.id.edtZipCode)
    protected TextInputEditText edtZipCode;

    @BindView(R.id.edtCardNo)
    protected TextInputEditText edtCardNo;

    @BindView(R.id.edtMMYY)
    protected TextInputEditText edtMMYY;

    @BindView(R.id.edtCVV)
    protected TextInputEditText edtCVV;

    @BindView(R.id.edtName)
    protected TextInputEditText edtName;

    private Unbinder unbinder;

    /**
     * Separator between month and year in the expiry field, e.g. 03/27.
     */
    private final char DATE_SEPARATOR = '/';
    /**
     * Host activity, used for string resources, card-brand images and starting the card scan.
     */
    private BaseActivity activity;

    /**
     * Creates a new DialogAddPaymentMethod
     *
     * @param activity BaseActivity object to access resources outside of the class
     * */
    private DialogAddPaymentMethod(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    /**
     * Returns the existing instance when there is one, so the argument is ignored until dismiss
     * clears INSTANCE.
     */
    public static DialogAddPaymentMethod getInstance(BaseActivity baseActivity){
        if (INSTANCE == null){
            INSTANCE = new DialogAddPaymentMethod(baseActivity);
        }
        return INSTANCE;
    }

    /**
     * Inflates the layout, makes the window transparent and full-screen, and sets up
     * the submit button and the card number and expiry date input formatting.
     * */
    private void init() {
        setContentView(R.layout.dialog_add_payment_method);
        // Binding must come after setContentView because it looks the views up in the inflated
        // layout. It fills the annotated fields and attaches the click and focus handlers.
        unbinder = ButterKnife.bind(this);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);
        // Set after binding, so this listener replaces the one the binding attached to btnSubmit.
        // Submit clicks reach this lambda and not onClickEvent, and without a network they only
        // show the no-internet alert.
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            if (CommonUtils.getUtils().isNetworkConnected()) {
                submitData(v);
            } else {
                CommonUtils.getUtils().showAlertNoInternet(getContext());
            }
        });

        edtCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep digits only and group them in blocks of four
                String cardNo = s.toString().replaceAll("\\D", "").replaceAll("(\\d{4})(?=\\d)(?=\\d)(?=\\d)", "$1 ");
                // The regex puts a space after each full block of four digits that has another
                // digit after it. For example, 42424 becomes 4242 4, and 4242 stays without a
                // trailing space. The watcher is removed here so that setText below does not call
                // it again.
                edtCardNo.removeTextChangedListener(this);
                // This is the cursor position in the text as typed, before reformatting. Example:
                // typing a fifth digit after 4242 gives 5, which steps to 6, the end of 4242 4.
                // Deleting that 4 from 4242 4 gives 5, which steps to 4, the end of 4242.
                int cursorPos = edtCardNo.getSelectionEnd();
                // step the cursor over the space between the blocks
                if (cursorPos == 5 || cursorPos == 10 || cursorPos == 15) {
                    if (count > before) {
                        cursorPos += 1;
                    } else {
                        cursorPos -= 1;
                    }
                }
                edtCardNo.setText(cardNo);
                try {
                    // setSelection throws when cursorPos lies outside the reformatted text, and
                    // the catch below handles that case.
                    edtCardNo.setSelection(cursorPos);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Falls back to the end of the reformatted text.
                    edtCardNo.setSelection(cardNo.length());

                }

                // Re-added so the next edit is formatted again.
                edtCardNo.addTextChangedListener(this);

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableButton();
                // The brand is looked up from the current text, spaces included. When
                // CardInfoUtils returns no image for it, the icon is hidden.
                CardType cardType = CardType.fromCardNumber(s.toString());
                Bitmap bitmap = CardInfoUtils.getUtils().getCardImage(activity, cardType);
                if (bitmap != null) {
                    ivCard.setVisibility(View.VISIBLE);
                    ivCard.setImageBitmap(bitmap);
                } else {
                    ivCard.setVisibility(View.GONE);
                }
            }
        });
        edtMMYY.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                enableButton();
                // a separator typed by hand at a separator position is removed
                if (editable.length() > 0 && (editable.length() % 3) == 0) {
                    // Example: typing '/' after 12 gives 12/ with length 3, so the '/' is deleted
                    // and the text is 12 again. Lengths 3, 6 and 9 are the separator positions.
                    final char c = editable.charAt(editable.length() - 1);
                    if (DATE_SEPARATOR == c) {
                        editable.delete(editable.length() - 1, editable.length());
                    }
                }
                // a digit typed at a separator position gets a '/' put before it
                if (editable.length() > 0 && (editable.length() % 3) == 0) {
                    // Example: typing 3 after 12 gives 123, which has length 3 and a digit last,
                    // so '/' is inserted before the 3 to give 12/3. The split-count check skips
                    // the insertion once the text already splits into more than three parts at
                    // '/'.
                    final char c = editable.charAt(editable.length() - 1);
                    if (Character.isDigit(c) && TextUtils.split(editable.toString(), String.valueOf(DATE_SEPARATOR)).length <= 3) {
                        editable.insert(editable.length() - 1, String.valueOf(DATE_SEPARATOR));
                    }
                }
                // The watcher is removed while the edited text is written back, so setText does
                // not re-enter this method. The cursor is then put at the end of the text.
                edtMMYY.removeTextChangedListener(this);
                edtMMYY.setText(editable.toString());
                edtMMYY.setSelection(editable.length());
                edtMMYY.addTextChangedListener(this);
            }
        });
    }

    /**
     * Checks the expiry date format and shows the DialogApplicationSubmitted dialog
     *
     * @param view the submit button, disabled while the data is submitted
     * */
    private void submitData(View view) {
        try {
            // When any of the three texts is null, nothing happens and the button stays enabled.
            if (edtMMYY.getText() != null && edtCardNo.getText() != null && edtCVV.getText() != null) {
                String expiry = edtMMYY.getText().toString().trim();
                // The button is disabled before the checks. Each failure path below enables it
                // again, while the success path leaves it disabled.
                view.setEnabled(false);

                String[] dateSlashes = expiry.split("/");
                // The expiry needs at least five characters and at least two parts when split at
                // '/'. For example, 12/2 is rejected as too short and 12/25 passes.
                if (expiry.length() < 5 || dateSlashes.length < 2) {
                    CommonUtils.getUtils().showAlert(getContext(), activity.getString(R.string.invalid_card_details));
                    view.setEnabled(true);
                } else if (!CommonUtils.getUtils().isNetworkConnected()) {
                    CommonUtils.getUtils().showAlertNoInternet(getContext());
                    view.setEnabled(true);
                } else {
                    // Opens the confirmation dialog with no dismiss listener. This dialog is not
                    // dismissed here.
                    DialogApplicationSubmitted.getDialog(activity).showDialog(null);
                }
            }
        } catch (Exception e) {
            // Any exception in the checks above is printed and the button is enabled again.
            e.printStackTrace();
            view.setEnabled(true);
        }
    }

        /**
         * Starts a card scan through the activity and copies what the scanned card carries into
         * the fields, revealing each input layer that receives non-empty text. A null card leaves
         * the form untouched.
         */
        @OnClick(R.id.btnScan)
        protected void onRequestScan(View v){
            activity.scanUsingCardIO(card -> {
                if (card != null) {
                    String cardNo = card.getFormattedCardNumber();
                    // Setting the text runs the card-number watcher, which re-groups the digits
                    // and updates the brand image.
                    edtCardNo.setText(cardNo);
                    if (!cardNo.isEmpty())
                        enableCard(true);
                    if (card.isExpiryValid()) {
                        // Pads a one-digit month with a zero. For example, month 3 and year 2027
                        // become 03/27.
                        String expiryMonth = String.valueOf(card.expiryMonth);
                        if (expiryMonth.length() == 1) {
                            expiryMonth = "0" + expiryMonth;
                        }
                        // Takes the third and fourth characters of the year, so a four-digit year
                        // such as 2027 gives 27.
                        String expiryYear = String.valueOf(card.expiryYear).substring(2, 4);
                        // At length 5 the expiry watcher leaves the text as it is, since the
                        // watcher only acts at lengths divisible by three.
                        edtMMYY.setText(expiryMonth + "/" + expiryYear);
                        if (!expiryMonth.isEmpty() )
                            enableMMYY(true);
                    }
                    if (card.cvv != null) {
                        String cvv = card.cvv;
                        edtCVV.setText(cvv);
                        if (!cvv.isEmpty())
                            enableCVV(true);
                    }
                    if (card.cardholderName != null) {
                        String name = card.cardholderName;
                        edtName.setText(name);
                        if (!name.isEmpty())
                            enableName(true);
                    }
                }
            });
        }

        /**
         * Tapping a hover placeholder swaps in its input layer and focuses the input, and cancel
         * dismisses the dialog. The btnSubmit case does nothing, because submit clicks are handled
         * by the listener set in init.
         */
        @OnClick({R.id.hoverZipCode, R.id.hoverCardNo, R.id.hoverMMYY, R.id.hoverCVV, R.id.hoverName,
                R.id.btnCancel, R.id.btnSubmit})
        protected void onClickEvent(View view) {
            switch (view.getId()) {
                case R.id.hoverZipCode:
                    enableZipCode(true);
                    edtZipCode.requestFocus();
                    break;
                case R.id.hoverCardNo:
                    enableCard(true);
                    edtCardNo.requestFocus();
                    break;
                case R.id.hoverMMYY:
                    enableMMYY(true);
                    edtMMYY.requestFocus();
                    break;
                case R.id.hoverCVV:
                    enableCVV(true);
                    edtCVV.requestFocus();
                    break;
                case R.id.hoverName:
                    enableName(true);
                    edtName.requestFocus();
                    break;
                case R.id.btnCancel:
                    dismiss();
                    break;
                case R.id.btnSubmit:
                    break;
            }
        }

        /**
         * An empty field shows its input layer while focused and falls back to its placeholder
         * when focus leaves. A field with text is left alone, so its layer stays visible.
         */
        @OnFocusChange({R.id.edtZipCode, R.id.edtCardNo, R.id.edtMMYY, R.id.edtCVV, R.id.edtName})
        void onFocusChanges(View view, boolean hasFocus) {
            if (view == edtCardNo) {
                if (edtCardNo.getText() != null && edtCardNo.getText().toString().isEmpty()) {
                    enableCard(hasFocus);
                }
            } else if (view == edtZipCode) {
                if (edtZipCode.getText() != null && edtZipCode.getText().toString().isEmpty())
                    enableZipCode(hasFocus);
            } else if (view == edtCVV) {
                if (edtCVV.getText() != null && edtCVV.getText().toString().isEmpty())
                    enableCVV(hasFocus);
            } else if (view == edtMMYY) {
                if (edtMMYY.getText() != null && edtMMYY.getText().toString().isEmpty())
                    enableMMYY(hasFocus);
            } else if (view == edtName) {
                if (edtName.getText() != null && edtName.getText().toString().isEmpty())
                    enableName(hasFocus);
            }
        }

        /**
         * Each enable method shows exactly one of a field's two views: the input layer when true,
         * the hover placeholder when false.
         */
        private void enableZipCode(boolean isFocused) {
            layerZipCode.setVisibility(isFocused ? View.VISIBLE : View.GONE);
            hoverZipCode.setVisibility(isFocused ? View.GONE : View.VISIBLE);
        }

        private void enableCard(boolean isFocused) {
            layerCardNo.setVisibility(isFocused ? View.VISIBLE : View.GONE);
            hoverCardNo.setVisibility(isFocused ? View.GONE : View.VISIBLE);
        }

        private void enableName(boolean isFocused) {
            layerName.setVisibility(isFocused ? View.VISIBLE : View.GONE);
            hoverName.setVisibility(isFocused ? View.GONE : View.VISIBLE);
        }

        private void enableCVV(boolean isFocused) {
            layerCVV.setVisibility(isFocused ? View.VISIBLE : View.GONE);
            hoverCVV.setVisibility(isFocused ? View.GONE : View.VISIBLE);
        }

        private void enableMMYY(boolean isFocused) {
            layerMMYY.setVisibility(isFocused ? View.VISIBLE : View.GONE);
            hoverMMYY.setVisibility(isFocused ? View.GONE : View.VISIBLE);
        }

    /**
     * Releases the view bindings, dismisses the dialog if it is showing and clears the shared instance
     * */
    @Override
    public void dismiss() {
        // Unbinding releases the bound views and their listeners, and the view fields are null
        // afterwards.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (isShowing())
            super.dismiss();

        // Cleared so that getInstance builds a new dialog, with fresh bindings, next time.
        INSTANCE = null;
    }

    /**
     * Shows the dialog if it is not already showing
     * */
    public void showDialog() {
        // Any exception from show() is printed and not passed to the caller.
        try {
            if (!isShowing()) {
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableButton(){

    }
}
