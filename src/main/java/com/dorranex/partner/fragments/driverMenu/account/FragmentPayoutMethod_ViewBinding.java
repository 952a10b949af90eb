/*
 * Connects the views found under a root view to fields of FragmentPayoutMethod and routes their
 * events into four fragment methods: onFocusChanges, onTextChanged, onClickEvent and
 * onTermsAccept. The constructor looks up each view in source, casts it and stores it on the
 * fragment. For views that carry events, it also keeps the view and its listener in a private
 * field of this class. Text fields forward focus and text changes, and hover labels, images, the
 * submit view and layer_dob forward debounced clicks. The checkbox forwards only its new checked
 * state. unbind must be called exactly once after construction; it nulls the fragment fields,
 * detaches every listener through the stored views, then lets the base binding clear its own
 * state.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

/**
 * Holds one binding between a FragmentPayoutMethod and its root view. An instance serves for one
 * bind-unbind cycle only, because unbind clears target and then refuses a second call.
 */
public class FragmentPayoutMethod_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and reset to null by unbind, and a null value here is what makes a
   * repeated unbind throw. The listeners never read this field; they capture the constructor's
   * target parameter instead.
   */
  private FragmentPayoutMethod target;

  /**
   * Kept only so unbind can reach the edtFirstName view again to remove its focus listener and
   * watcher. The fragment field edtFirstName is nulled first, so at that point this copy is the
   * only remaining path to the view.
   */
  private View view7f0a01eb;

  /**
   * The exact watcher instance added to edtFirstName. removeTextChangedListener finds a listener
   * by identity, so a fresh TextWatcher passed at unbind time would leave this one attached.
   */
  private TextWatcher view7f0a01ebTextWatcher;

  private View view7f0a01ee;

  private TextWatcher view7f0a01eeTextWatcher;

  private View view7f0a01ed;

  private TextWatcher view7f0a01edTextWatcher;

  private View view7f0a01ea;

  private TextWatcher view7f0a01eaTextWatcher;

  /**
   * Holder for edtPhone; like every edit-text holder, it is written once in the constructor and
   * cleared once in unbind.
   */
  private View view7f0a01f8;

  private TextWatcher view7f0a01f8TextWatcher;

  private View view7f0a01e9;

  private TextWatcher view7f0a01e9TextWatcher;

  private View view7f0a01d5;

  private TextWatcher view7f0a01d5TextWatcher;

  private View view7f0a01e5;

  private TextWatcher view7f0a01e5TextWatcher;

  private View view7f0a0204;

  private TextWatcher view7f0a0204TextWatcher;

  private View view7f0a01e7;

  private TextWatcher view7f0a01e7TextWatcher;

  private View view7f0a0208;

  private TextWatcher view7f0a0208TextWatcher;

  private View view7f0a0200;

  private TextWatcher view7f0a0200TextWatcher;

  private View view7f0a0207;

  private TextWatcher view7f0a0207TextWatcher;

  private View view7f0a01d6;

  private TextWatcher view7f0a01d6TextWatcher;

  /**
   * view7f0a01dc gets a watcher but never a focus listener, which is why unbind only removes its
   * watcher.
   */
  private View view7f0a01dc;

  private TextWatcher view7f0a01dcTextWatcher;

  private View view7f0a01ff;

  private TextWatcher view7f0a01ffTextWatcher;

  private View view7f0a01da;

  private TextWatcher view7f0a01daTextWatcher;

  private View view7f0a01d7;

  private TextWatcher view7f0a01d7TextWatcher;

  private View view7f0a01d8;

  private TextWatcher view7f0a01d8TextWatcher;

  private View view7f0a01db;

  private TextWatcher view7f0a01dbTextWatcher;

  private View view7f0a01d9;

  private TextWatcher view7f0a01d9TextWatcher;

  private View view7f0a01dd;

  private TextWatcher view7f0a01ddTextWatcher;

  /**
   * Start of the views that carry only a click listener; for these, unbind just clears the
   * listener because there is no watcher to remove.
   */
  private View view7f0a00ff;

  private View view7f0a02ca;

  private View view7f0a028f;

  private View view7f0a0291;

  private View view7f0a0290;

  private View view7f0a028e;

  private View view7f0a0295;

  private View view7f0a02a6;

  private View view7f0a0299;

  private View view7f0a02a4;

  private View view7f0a02ab;

  private View view7f0a02a5;

  private View view7f0a02ae;

  private View view7f0a02aa;

  private View view7f0a02ac;

  private View view7f0a02a0;

  private View view7f0a02a1;

  private View view7f0a029a;

  private View view7f0a02a9;

  private View view7f0a029e;

  private View view7f0a029b;

  private View view7f0a029c;

  private View view7f0a029f;

  private View view7f0a029d;

  private View view7f0a02a2;

  /**
   * Holds layer_dob, a TextInputLayout rather than an edit text, because that layout itself takes
   * clicks.
   */
  private View view7f0a038e;

  /**
   * Holds the checkbox, whose listener is a checked-change listener, so unbind clears it with
   * setOnCheckedChangeListener rather than setOnClickListener.
   */
  private View view7f0a0154;

  private View view7f0a02d1;

  private View view7f0a02c3;

  /**
   * Binds every view in one pass; source must be the inflated root that contains all the ids used
   * here. If a required view is missing or has the wrong type, the library call throws and the
   * constructor stops. Views bound before that point stay assigned with their listeners attached,
   * while this binding object is never returned.
   */
  public FragmentPayoutMethod_ViewBinding(final FragmentPayoutMethod target, View source) {
    // Lets BaseFragment_ViewBinding do its part of the binding before any of this class's fields
    // are set; unbind reverses that order by calling super.unbind() last.
    super(target, source);

    // Stored only for unbind; nothing else in this class reads it.
    this.target = target;

    // One local reused for each view that needs both a typed fragment field and a listener, since
    // the listener must be attached to the same object that was cast.
    View view;
    // findRequiredView throws an IllegalStateException when the id is not found under source. The
    // description string only goes into that message, naming the field and the methods that needed
    // the view.
    view = Utils.findRequiredView(source, R.id.edtFirstName, "field 'edtFirstName', method 'onFocusChanges', and method 'onTextChanged'");
    // castView checks the type and throws when the view is not a TextInputEditText. The same view
    // reference ends up in the fragment field, in view7f0a01eb and under both listeners.
    target.edtFirstName = Utils.castView(view, R.id.edtFirstName, "field 'edtFirstName'", TextInputEditText.class);
    view7f0a01eb = view;
    // Focus events pass the view itself, so onFocusChanges can tell fields apart by comparing p0
    // against the fragment's edt fields or their ids.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // p1 is true when the field gains focus and false when it loses it. Moving from
        // edtFirstName to edtLastName yields two calls: one with edtFirstName and false, and one
        // with edtLastName and true.
        target.onFocusChanges(p0, p1);
      }
    });
    // Only onTextChanged is forwarded and the before and after hooks stay empty, so the fragment
    // never receives the Editable from this watcher.
    view7f0a01ebTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Arguments are text, start, before and count. Typing a fifth letter after "abcd" gives
        // start 4, before 0, count 1, with p0 holding all five characters. The view is not passed,
        // so these arguments alone do not tell the fragment which field changed.
        target.onTextChanged(p0, p1, p2, p3);
      }

      // Left empty because only the on-change hook is routed; anything added here would run on
      // every edit of edtFirstName.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01ebTextWatcher);
    // Same sequence as edtFirstName: required lookup, cast, stored view, focus listener, then
    // watcher. Deleting the last character of "abcde" reaches onTextChanged with start 4, before
    // 1, count 0.
    view = Utils.findRequiredView(source, R.id.edtLastName, "field 'edtLastName', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtLastName = Utils.castView(view, R.id.edtLastName, "field 'edtLastName'", TextInputEditText.class);
    // view7f0a01ee pairs with view7f0a01eeTextWatcher; unbind relies on each view holder being
    // matched with the watcher created in the same block.
    view7f0a01ee = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    // Each field needs its own watcher object because each one must be removed from its own view
    // at unbind.
    view7f0a01eeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Selecting all of "abc" and typing x arrives as a single call with start 0, before 3,
        // count 1.
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01eeTextWatcher);
    // edtFullName gets the same two listeners as the first and last name fields, so all three
    // report through the same fragment methods.
    view = Utils.findRequiredView(source, R.id.edtFullName, "field 'edtFullName', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtFullName = Utils.castView(view, R.id.edtFullName, "field 'edtFullName'", TextInputEditText.class);
    view7f0a01ed = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Fires on every focus change, gaining and losing alike, so onFocusChanges must check p1
        // itself if only one direction matters.
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01edTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Also fires for text set from code with setText, not only for typing. A setText("") on a
        // field holding "12345" arrives as start 0, before 5, count 0.
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01edTextWatcher);
    // Required: a layout without edtEmail makes the constructor throw here, after the three name
    // fields have already been wired.
    view = Utils.findRequiredView(source, R.id.edtEmail, "field 'edtEmail', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtEmail = Utils.castView(view, R.id.edtEmail, "field 'edtEmail'", TextInputEditText.class);
    view7f0a01ea = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01eaTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Pasting a ten-character string into an empty edtEmail arrives as one call with start 0,
        // before 0, count 10, not as ten separate calls.
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01eaTextWatcher);
    // castView is generic over the class argument, so the assignment compiles against the field's
    // declared type. A mismatch between the layout's view class and TextInputEditText shows up
    // only at run time here.
    view = Utils.findRequiredView(source, R.id.edtPhone, "field 'edtPhone', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtPhone = Utils.castView(view, R.id.edtPhone, "field 'edtPhone'", TextInputEditText.class);
    view7f0a01f8 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01f8TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // If onTextChanged calls setText on the same field, it re-enters this watcher, because the
        // watcher stays attached while the text changes.
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01f8TextWatcher);
    // edtDob gets its own focus and text listeners, separate from the click listener placed on
    // layer_dob further down.
    view = Utils.findRequiredView(source, R.id.edtDob, "field 'edtDob', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtDob = Utils.castView(view, R.id.edtDob, "field 'edtDob'", TextInputEditText.class);
    view7f0a01e9 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01e9TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01e9TextWatcher);
    // From edtAddress through edtZip the fields form a run of identical bindings where only the
    // id, field and holder names change. A new field is added by copying one block and adding the
    // matching lines to unbind.
    view = Utils.findRequiredView(source, R.id.edtAddress, "field 'edtAddress', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtAddress = Utils.castView(view, R.id.edtAddress, "field 'edtAddress'", TextInputEditText.class);
    view7f0a01d5 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01d5TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Replacing a two-character selection with one typed letter gives before 2 and count 1,
        // with start at the selection's first index.
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01d5TextWatcher);
    view = Utils.findRequiredView(source, R.id.edtCity, "field 'edtCity', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtCity = Utils.castView(view, R.id.edtCity, "field 'edtCity'", TextInputEditText.class);
    view7f0a01e5 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // When focus moves into edtCity from edtAddress, the loss on edtAddress also reaches
        // onFocusChanges, since both fields route to the same method.
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01e5TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01e5TextWatcher);
    // edtState keeps its watcher in view7f0a0204TextWatcher. Adding another watcher to this field
    // elsewhere would not replace this one, because a TextView keeps every watcher added to it.
    view = Utils.findRequiredView(source, R.id.edtState, "field 'edtState', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtState = Utils.castView(view, R.id.edtState, "field 'edtState'", TextInputEditText.class);
    view7f0a0204 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a0204TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0204TextWatcher);
    // edtCountry takes typed text and focus like the other fields; the flag image
    // imgCountryBusinessFlag bound later is a separate view with only a click listener.
    view = Utils.findRequiredView(source, R.id.edtCountry, "field 'edtCountry', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtCountry = Utils.castView(view, R.id.edtCountry, "field 'edtCountry'", TextInputEditText.class);
    view7f0a01e7 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01e7TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01e7TextWatcher);
    // A value typed one digit at a time produces one onTextChanged call per digit. For "12345"
    // that is five calls with start 0 through 4 and count 1 each.
    view = Utils.findRequiredView(source, R.id.edtZip, "field 'edtZip', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtZip = Utils.castView(view, R.id.edtZip, "field 'edtZip'", TextInputEditText.class);
    view7f0a0208 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a0208TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0208TextWatcher);
    // edtSSN and edtTSSN get independent views, holders and watchers even though their ids differ
    // by one letter, so unbind must detach both.
    view = Utils.findRequiredView(source, R.id.edtSSN, "field 'edtSSN', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtSSN = Utils.castView(view, R.id.edtSSN, "field 'edtSSN'", TextInputEditText.class);
    view7f0a0200 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a0200TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0200TextWatcher);
    view = Utils.findRequiredView(source, R.id.edtTSSN, "field 'edtTSSN', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtTSSN = Utils.castView(view, R.id.edtTSSN, "field 'edtTSSN'", TextInputEditText.class);
    view7f0a0207 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a0207TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0207TextWatcher);
    // edtBank is an editable field bound here, apart from txtBankName, a text view bound later
    // with no listener.
    view = Utils.findRequiredView(source, R.id.edtBank, "field 'edtBank', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtBank = Utils.castView(view, R.id.edtBank, "field 'edtBank'", TextInputEditText.class);
    view7f0a01d6 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01d6TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01d6TextWatcher);
    // Unlike every other edit field, edtBusinessUrl gets only a watcher, so moving focus into or
    // out of it never reaches onFocusChanges.
    view = Utils.findRequiredView(source, R.id.edtBusinessUrl, "field 'edtBusinessUrl' and method 'onTextChanged'");
    target.edtBusinessUrl = Utils.castView(view, R.id.edtBusinessUrl, "field 'edtBusinessUrl'", TextInputEditText.class);
    view7f0a01dc = view;
    // Its watcher is still stored, because removing it at unbind needs the same instance.
    view7f0a01dcTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01dcTextWatcher);
    // edtRouting returns to the usual pair of a focus listener and a watcher.
    view = Utils.findRequiredView(source, R.id.edtRouting, "field 'edtRouting', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtRouting = Utils.castView(view, R.id.edtRouting, "field 'edtRouting'", TextInputEditText.class);
    view7f0a01ff = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01ffTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01ffTextWatcher);
    // spinnerBusinessType gets no listener, so no selection event is routed through this binding;
    // findRequiredViewAsType does the lookup and the cast in one call.
    target.spinnerBusinessType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinnerBusinessType'", AppCompatSpinner.class);
    // The business fields from edtBusinessPhone to edtBusinessZip repeat the personal-address
    // pattern with their own holders. All of them still use the same two fragment methods, so
    // onFocusChanges has to tell edtCity from edtBusinessCity, for example, by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.edtBusinessPhone, "field 'edtBusinessPhone', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtBusinessPhone = Utils.castView(view, R.id.edtBusinessPhone, "field 'edtBusinessPhone'", TextInputEditText.class);
    view7f0a01da = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01daTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01daTextWatcher);
    // Clearing edtBusinessAddress one backspace at a time gives one call per deleted character,
    // each with before 1 and count 0.
    view = Utils.findRequiredView(source, R.id.edtBusinessAddress, "field 'edtBusinessAddress', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtBusinessAddress = Utils.castView(view, R.id.edtBusinessAddress, "field 'edtBusinessAddress'", TextInputEditText.class);
    view7f0a01d7 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01d7TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01d7TextWatcher);
    view = Utils.findRequiredView(source, R.id.edtBusinessCity, "field 'edtBusinessCity', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtBusinessCity = Utils.castView(view, R.id.edtBusinessCity, "field 'edtBusinessCity'", TextInputEditText.class);
    view7f0a01d8 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01d8TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01d8TextWatcher);
    view = Utils.findRequiredView(source, R.id.edtBusinessState, "field 'edtBusinessState', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtBusinessState = Utils.castView(view, R.id.edtBusinessState, "field 'edtBusinessState'", TextInputEditText.class);
    view7f0a01db = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01dbTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01dbTextWatcher);
    view = Utils.findRequiredView(source, R.id.edtBusinessCountry, "field 'edtBusinessCountry', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtBusinessCountry = Utils.castView(view, R.id.edtBusinessCountry, "field 'edtBusinessCountry'", TextInputEditText.class);
    view7f0a01d9 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01d9TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01d9TextWatcher);
    // Last of the edit fields; the watcher-removal section of unbind likewise ends with
    // view7f0a01dd.
    view = Utils.findRequiredView(source, R.id.edtBusinessZip, "field 'edtBusinessZip', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtBusinessZip = Utils.castView(view, R.id.edtBusinessZip, "field 'edtBusinessZip'", TextInputEditText.class);
    view7f0a01dd = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    view7f0a01ddTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01ddTextWatcher);
    // layerFooter is kept as a plain View, so no cast is made and any view class under that id
    // satisfies the lookup.
    target.layerFooter = Utils.findRequiredView(source, R.id.layerFooter, "field 'layerFooter'");
    // The id is btnSubmit while the fragment field is btnNext, and the description string names
    // the field, so a missing view is reported as btnNext.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnNext' and method 'onClickEvent'");
    target.btnNext = Utils.castView(view, R.id.btnSubmit, "field 'btnNext'", AppCompatTextView.class);
    view7f0a00ff = view;
    // DebouncingOnClickListener drops a click that arrives before its posted reset has run on the
    // main thread. The flag it checks is shared by every such listener, so a double tap on
    // btnSubmit calls onClickEvent once, and a tap on any other debounced view in that window is
    // dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click here goes to the one onClickEvent with the clicked view, which lets the
        // fragment switch on p0's id.
        target.onClickEvent(p0);
      }
    });
    // layerFill and layerFill3d are bound with their concrete container types, ScrollView and
    // LinearLayout, and carry no listeners.
    target.layerFill = Utils.findRequiredViewAsType(source, R.id.layerFillData, "field 'layerFill'", ScrollView.class);
    target.layerFill3d = Utils.findRequiredViewAsType(source, R.id.layerDataFilled, "field 'layerFill3d'", LinearLayout.class);
    // txtCardNo, txtBankName and imgCountryFlag are display-only bindings, and they have no holder
    // field because unbind has no listener to remove from them.
    target.txtCardNo = Utils.findRequiredViewAsType(source, R.id.txtCardNo, "field 'txtCardNo'", AppCompatTextView.class);
    target.txtBankName = Utils.findRequiredViewAsType(source, R.id.txtBankName, "field 'txtBankName'", AppCompatTextView.class);
    target.imgCountryFlag = Utils.findRequiredViewAsType(source, R.id.imgCountryFlag, "field 'imgCountryFlag'", AppCompatImageView.class);
    // Unlike imgCountryFlag, imgCountryBusinessFlag takes clicks, so it needs the view7f0a02ca
    // holder.
    view = Utils.findRequiredView(source, R.id.imgCountryBusinessFlag, "field 'imgCountryBusinessFlag' and method 'onClickEvent'");
    target.imgCountryBusinessFlag = Utils.castView(view, R.id.imgCountryBusinessFlag, "field 'imgCountryBusinessFlag'", AppCompatImageView.class);
    view7f0a02ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // The hover views from hoverFirstName to hoverBusinessZip each reach onClickEvent; their click
    // listeners are their only link to the fragment in this class.
    view = Utils.findRequiredView(source, R.id.hoverFirstName, "field 'hoverFirstName' and method 'onClickEvent'");
    target.hoverFirstName = Utils.castView(view, R.id.hoverFirstName, "field 'hoverFirstName'", AppCompatTextView.class);
    view7f0a028f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hoverLastName, "field 'hoverLastName' and method 'onClickEvent'");
    target.hoverLastName = Utils.castView(view, R.id.hoverLastName, "field 'hoverLastName'", AppCompatTextView.class);
    view7f0a0291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hoverFullName, "field 'hoverFullName' and method 'onClickEvent'");
    target.hoverFullName = Utils.castView(view, R.id.hoverFullName, "field 'hoverFullName'", AppCompatTextView.class);
    view7f0a0290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hoverEmail, "field 'hoverEmail' and method 'onClickEvent'");
    target.hoverEmail = Utils.castView(view, R.id.hoverEmail, "field 'hoverEmail'", AppCompatTextView.class);
    view7f0a028e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hoverPhone, "field 'hoverPhone' and method 'onClickEvent'");
    target.hoverPhone = Utils.castView(view, R.id.hoverPhone, "field 'hoverPhone'", AppCompatTextView.class);
    view7f0a0295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // The id hover_dob maps to the field hoverDob. From here on the ids use underscores while the
    // fields keep camel case, so search by id when tracing a view from the layout.
    view = Utils.findRequiredView(source, R.id.hover_dob, "field 'hoverDob' and method 'onClickEvent'");
    target.hoverDob = Utils.castView(view, R.id.hover_dob, "field 'hoverDob'", AppCompatTextView.class);
    view7f0a02a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_address, "field 'hoverAddress' and method 'onClickEvent'");
    target.hoverAddress = Utils.castView(view, R.id.hover_address, "field 'hoverAddress'", AppCompatTextView.class);
    view7f0a0299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_city, "field 'hoverCity' and method 'onClickEvent'");
    target.hoverCity = Utils.castView(view, R.id.hover_city, "field 'hoverCity'", AppCompatTextView.class);
    view7f0a02a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_state, "field 'hoverState' and method 'onClickEvent'");
    target.hoverState = Utils.castView(view, R.id.hover_state, "field 'hoverState'", AppCompatTextView.class);
    view7f0a02ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_country, "field 'hoverCountry' and method 'onClickEvent'");
    target.hoverCountry = Utils.castView(view, R.id.hover_country, "field 'hoverCountry'", AppCompatTextView.class);
    view7f0a02a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_zip, "field 'hoverZip' and method 'onClickEvent'");
    target.hoverZip = Utils.castView(view, R.id.hover_zip, "field 'hoverZip'", AppCompatTextView.class);
    view7f0a02ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // hover_ssn and hover_tssn bind to hoverSSN and hoverTSSN, and both use the same onClickEvent
    // as the other hover views.
    view = Utils.findRequiredView(source, R.id.hover_ssn, "field 'hoverSSN' and method 'onClickEvent'");
    target.hoverSSN = Utils.castView(view, R.id.hover_ssn, "field 'hoverSSN'", AppCompatTextView.class);
    view7f0a02aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_tssn, "field 'hoverTSSN' and method 'onClickEvent'");
    target.hoverTSSN = Utils.castView(view, R.id.hover_tssn, "field 'hoverTSSN'", AppCompatTextView.class);
    view7f0a02ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // hover_business_type binds to hoverBusinessSpinner, a text view, not to spinnerBusinessType.
    // Clicks on it reach onClickEvent, while the spinner itself has no listener in this binding.
    view = Utils.findRequiredView(source, R.id.hover_business_type, "field 'hoverBusinessSpinner' and method 'onClickEvent'");
    target.hoverBusinessSpinner = Utils.castView(view, R.id.hover_business_type, "field 'hoverBusinessSpinner'", AppCompatTextView.class);
    view7f0a02a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_business_url, "field 'hoverBusinessUrl' and method 'onClickEvent'");
    target.hoverBusinessUrl = Utils.castView(view, R.id.hover_business_url, "field 'hoverBusinessUrl'", AppCompatTextView.class);
    view7f0a02a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_bank, "field 'hoverBank' and method 'onClickEvent'");
    target.hoverBank = Utils.castView(view, R.id.hover_bank, "field 'hoverBank'", AppCompatTextView.class);
    view7f0a029a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_routing, "field 'hoverRouting' and method 'onClickEvent'");
    target.hoverRouting = Utils.castView(view, R.id.hover_routing, "field 'hoverRouting'", AppCompatTextView.class);
    view7f0a02a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_business_phone, "field 'hoverBusinessPhone' and method 'onClickEvent'");
    target.hoverBusinessPhone = Utils.castView(view, R.id.hover_business_phone, "field 'hoverBusinessPhone'", AppCompatTextView.class);
    view7f0a029e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_business_address, "field 'hoverBusinessAddress' and method 'onClickEvent'");
    target.hoverBusinessAddress = Utils.castView(view, R.id.hover_business_address, "field 'hoverBusinessAddress'", AppCompatTextView.class);
    view7f0a029b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_business_city, "field 'hoverBusinessCity' and method 'onClickEvent'");
    target.hoverBusinessCity = Utils.castView(view, R.id.hover_business_city, "field 'hoverBusinessCity'", AppCompatTextView.class);
    view7f0a029c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_business_state, "field 'hoverBusinessState' and method 'onClickEvent'");
    target.hoverBusinessState = Utils.castView(view, R.id.hover_business_state, "field 'hoverBusinessState'", AppCompatTextView.class);
    view7f0a029f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hover_business_country, "field 'hoverBusinessCountry' and method 'onClickEvent'");
    target.hoverBusinessCountry = Utils.castView(view, R.id.hover_business_country, "field 'hoverBusinessCountry'", AppCompatTextView.class);
    view7f0a029d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // Last hover view; its holder view7f0a02a2 is the last one cleared in the hover section of
    // unbind.
    view = Utils.findRequiredView(source, R.id.hover_business_zip, "field 'hoverBusinessZip' and method 'onClickEvent'");
    target.hoverBusinessZip = Utils.castView(view, R.id.hover_business_zip, "field 'hoverBusinessZip'", AppCompatTextView.class);
    view7f0a02a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // The TextInputLayout wrappers are bound with no listeners, so no holders are kept for them
    // and unbind only nulls the fragment fields.
    target.layerFirstName = Utils.findRequiredViewAsType(source, R.id.layer_first_name, "field 'layerFirstName'", TextInputLayout.class);
    target.layerLastName = Utils.findRequiredViewAsType(source, R.id.layer_last_name, "field 'layerLastName'", TextInputLayout.class);
    target.layerFullName = Utils.findRequiredViewAsType(source, R.id.layer_full_name, "field 'layerFullName'", TextInputLayout.class);
    target.layerEmail = Utils.findRequiredViewAsType(source, R.id.layer_email, "field 'layerEmail'", TextInputLayout.class);
    target.layerPhone = Utils.findRequiredViewAsType(source, R.id.layer_phone, "field 'layerPhone'", TextInputLayout.class);
    // layer_dob is the one layout wrapper that also takes clicks, so it goes through
    // findRequiredView and castView with a holder instead of findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.layer_dob, "field 'layerDob' and method 'onClickEvent'");
    target.layerDob = Utils.castView(view, R.id.layer_dob, "field 'layerDob'", TextInputLayout.class);
    view7f0a038e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.layerAddress = Utils.findRequiredViewAsType(source, R.id.layer_address, "field 'layerAddress'", TextInputLayout.class);
    target.layerCity = Utils.findRequiredViewAsType(source, R.id.layer_city, "field 'layerCity'", TextInputLayout.class);
    target.layerState = Utils.findRequiredViewAsType(source, R.id.layer_state, "field 'layerState'", TextInputLayout.class);
    target.layerCountry = Utils.findRequiredViewAsType(source, R.id.layer_country, "field 'layerCountry'", TextInputLayout.class);
    target.layerZip = Utils.findRequiredViewAsType(source, R.id.layer_zip, "field 'layerZip'", TextInputLayout.class);
    target.layerSSN = Utils.findRequiredViewAsType(source, R.id.layer_ssn, "field 'layerSSN'", TextInputLayout.class);
    target.layerTSSN = Utils.findRequiredViewAsType(source, R.id.layer_tssn, "field 'layerTSSN'", TextInputLayout.class);
    target.layerBank = Utils.findRequiredViewAsType(source, R.id.layer_bank, "field 'layerBank'", TextInputLayout.class);
    target.layerBusinessUrl = Utils.findRequiredViewAsType(source, R.id.layer_business_url, "field 'layerBusinessUrl'", TextInputLayout.class);
    target.layerRouting = Utils.findRequiredViewAsType(source, R.id.layer_routing, "field 'layerRouting'", TextInputLayout.class);
    target.layerBusinessPhone = Utils.findRequiredViewAsType(source, R.id.layer_business_phone, "field 'layerBusinessPhone'", TextInputLayout.class);
    target.layerBusinessAddress = Utils.findRequiredViewAsType(source, R.id.layer_business_address, "field 'layerBusinessAddress'", TextInputLayout.class);
    target.layerBusinessCity = Utils.findRequiredViewAsType(source, R.id.layer_business_city, "field 'layerBusinessCity'", TextInputLayout.class);
    target.layerBusinessState = Utils.findRequiredViewAsType(source, R.id.layer_business_state, "field 'layerBusinessState'", TextInputLayout.class);
    target.layerBusinessCountry = Utils.findRequiredViewAsType(source, R.id.layer_business_country, "field 'layerBusinessCountry'", TextInputLayout.class);
    target.layerBusinessZip = Utils.findRequiredViewAsType(source, R.id.layer_business_zip, "field 'layerBusinessZip'", TextInputLayout.class);
    // extraLayerBusiness is kept as a plain View with no listener.
    target.extraLayerBusiness = Utils.findRequiredView(source, R.id.extra_layer_business_type, "field 'extraLayerBusiness'");
    // The checkbox gets a checked-change listener rather than a click listener, so it is not
    // debounced.
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkBox' and method 'onTermsAccept'");
    target.checkBox = Utils.castView(view, R.id.checkbox, "field 'checkBox'", AppCompatCheckBox.class);
    view7f0a0154 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new state p1 is forwarded. The listener also fires when code calls setChecked
        // with a different value, so onTermsAccept sees changes made from code as well as taps;
        // calling setChecked with the current value fires nothing.
        target.onTermsAccept(p1);
      }
    });
    // txtTermsToAccept is bound as a plain TextView with no listener.
    target.txtTermsToAccept = Utils.findRequiredViewAsType(source, R.id.txtTermsToAccept, "field 'txtTermsToAccept'", TextView.class);
    // imgFront and imgBack close the constructor with debounced clicks into onClickEvent.
    view = Utils.findRequiredView(source, R.id.imgFront, "field 'imgFront' and method 'onClickEvent'");
    target.imgFront = Utils.castView(view, R.id.imgFront, "field 'imgFront'", AppCompatImageView.class);
    view7f0a02d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClickEvent'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", AppCompatImageView.class);
    view7f0a02c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  /**
   * Must run once per binding, after the fragment no longer needs its views. The fragment fields
   * are nulled before the listeners are removed, and the base class is cleared last.
   */
  @Override
  public void unbind() {
    // Copied to a local because the field is cleared just below, and the local is still needed to
    // null the fragment's fields.
    FragmentPayoutMethod target = this.target;
    // A second unbind finds target already null and throws IllegalStateException, so callers must
    // not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a failure partway through still leaves the binding marked
    // as used.
    this.target = null;

    // Nulls every fragment field this class set, including the listener-free ones, so the fragment
    // holds no view after unbind; fragment code that reads these fields later sees null.
    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtFullName = null;
    target.edtEmail = null;
    target.edtPhone = null;
    target.edtDob = null;
    target.edtAddress = null;
    target.edtCity = null;
    target.edtState = null;
    target.edtCountry = null;
    target.edtZip = null;
    target.edtSSN = null;
    target.edtTSSN = null;
    target.edtBank = null;
    target.edtBusinessUrl = null;
    target.edtRouting = null;
    target.spinnerBusinessType = null;
    target.edtBusinessPhone = null;
    target.edtBusinessAddress = null;
    target.edtBusinessCity = null;
    target.edtBusinessState = null;
    target.edtBusinessCountry = null;
    target.edtBusinessZip = null;
    target.layerFooter = null;
    target.btnNext = null;
    target.layerFill = null;
    target.layerFill3d = null;
    target.txtCardNo = null;
    target.txtBankName = null;
    target.imgCountryFlag = null;
    target.imgCountryBusinessFlag = null;
    target.hoverFirstName = null;
    target.hoverLastName = null;
    target.hoverFullName = null;
    target.hoverEmail = null;
    target.hoverPhone = null;
    target.hoverDob = null;
    target.hoverAddress = null;
    target.hoverCity = null;
    target.hoverState = null;
    target.hoverCountry = null;
    target.hoverZip = null;
    target.hoverSSN = null;
    target.hoverTSSN = null;
    target.hoverBusinessSpinner = null;
    target.hoverBusinessUrl = null;
    target.hoverBank = null;
    target.hoverRouting = null;
    target.hoverBusinessPhone = null;
    target.hoverBusinessAddress = null;
    target.hoverBusinessCity = null;
    target.hoverBusinessState = null;
    target.hoverBusinessCountry = null;
    target.hoverBusinessZip = null;
    target.layerFirstName = null;
    target.layerLastName = null;
    target.layerFullName = null;
    target.layerEmail = null;
    target.layerPhone = null;
    // layerDob is nulled with the other layouts here, while its click listener is removed later
    // through view7f0a038e; checkBox follows the same split with view7f0a0154.
    target.layerDob = null;
    target.layerAddress = null;
    target.layerCity = null;
    target.layerState = null;
    target.layerCountry = null;
    target.layerZip = null;
    target.layerSSN = null;
    target.layerTSSN = null;
    target.layerBank = null;
    target.layerBusinessUrl = null;
    target.layerRouting = null;
    target.layerBusinessPhone = null;
    target.layerBusinessAddress = null;
    target.layerBusinessCity = null;
    target.layerBusinessState = null;
    target.layerBusinessCountry = null;
    target.layerBusinessZip = null;
    target.extraLayerBusiness = null;
    target.checkBox = null;
    target.txtTermsToAccept = null;
    target.imgFront = null;
    target.imgBack = null;

    // Detaching needs the holders because the fragment fields were nulled just above. The focus
    // listener is cleared by setting null, and the watcher is removed using the exact instance
    // stored for it.
    view7f0a01eb.setOnFocusChangeListener(null);
    ((TextView) view7f0a01eb).removeTextChangedListener(view7f0a01ebTextWatcher);
    // Dropping the holder references means the listener objects, which capture the fragment, are
    // no longer reachable from this binding.
    view7f0a01ebTextWatcher = null;
    view7f0a01eb = null;
    view7f0a01ee.setOnFocusChangeListener(null);
    ((TextView) view7f0a01ee).removeTextChangedListener(view7f0a01eeTextWatcher);
    view7f0a01eeTextWatcher = null;
    view7f0a01ee = null;
    view7f0a01ed.setOnFocusChangeListener(null);
    ((TextView) view7f0a01ed).removeTextChangedListener(view7f0a01edTextWatcher);
    view7f0a01edTextWatcher = null;
    view7f0a01ed = null;
    view7f0a01ea.setOnFocusChangeListener(null);
    ((TextView) view7f0a01ea).removeTextChangedListener(view7f0a01eaTextWatcher);
    view7f0a01eaTextWatcher = null;
    view7f0a01ea = null;
    view7f0a01f8.setOnFocusChangeListener(null);
    ((TextView) view7f0a01f8).removeTextChangedListener(view7f0a01f8TextWatcher);
    view7f0a01f8TextWatcher = null;
    view7f0a01f8 = null;
    view7f0a01e9.setOnFocusChangeListener(null);
    ((TextView) view7f0a01e9).removeTextChangedListener(view7f0a01e9TextWatcher);
    view7f0a01e9TextWatcher = null;
    view7f0a01e9 = null;
    view7f0a01d5.setOnFocusChangeListener(null);
    ((TextView) view7f0a01d5).removeTextChangedListener(view7f0a01d5TextWatcher);
    view7f0a01d5TextWatcher = null;
    view7f0a01d5 = null;
    view7f0a01e5.setOnFocusChangeListener(null);
    ((TextView) view7f0a01e5).removeTextChangedListener(view7f0a01e5TextWatcher);
    view7f0a01e5TextWatcher = null;
    view7f0a01e5 = null;
    view7f0a0204.setOnFocusChangeListener(null);
    ((TextView) view7f0a0204).removeTextChangedListener(view7f0a0204TextWatcher);
    view7f0a0204TextWatcher = null;
    view7f0a0204 = null;
    view7f0a01e7.setOnFocusChangeListener(null);
    ((TextView) view7f0a01e7).removeTextChangedListener(view7f0a01e7TextWatcher);
    view7f0a01e7TextWatcher = null;
    view7f0a01e7 = null;
    view7f0a0208.setOnFocusChangeListener(null);
    ((TextView) view7f0a0208).removeTextChangedListener(view7f0a0208TextWatcher);
    view7f0a0208TextWatcher = null;
    view7f0a0208 = null;
    view7f0a0200.setOnFocusChangeListener(null);
    ((TextView) view7f0a0200).removeTextChangedListener(view7f0a0200TextWatcher);
    view7f0a0200TextWatcher = null;
    view7f0a0200 = null;
    view7f0a0207.setOnFocusChangeListener(null);
    ((TextView) view7f0a0207).removeTextChangedListener(view7f0a0207TextWatcher);
    view7f0a0207TextWatcher = null;
    view7f0a0207 = null;
    view7f0a01d6.setOnFocusChangeListener(null);
    ((TextView) view7f0a01d6).removeTextChangedListener(view7f0a01d6TextWatcher);
    view7f0a01d6TextWatcher = null;
    view7f0a01d6 = null;

    ((TextView) view7f0a01dc).removeTextChangedListener(view7f0a01dcTextWatcher);
    // view7f0a01dc never had a focus listener, so only its watcher is removed.
    view7f0a01dcTextWatcher = null;
    view7f0a01dc = null;

    view7f0a01ff.setOnFocusChangeListener(null);
    ((TextView) view7f0a01ff).removeTextChangedListener(view7f0a01ffTextWatcher);
    view7f0a01ffTextWatcher = null;
    view7f0a01ff = null;
    view7f0a01da.setOnFocusChangeListener(null);
    ((TextView) view7f0a01da).removeTextChangedListener(view7f0a01daTextWatcher);
    view7f0a01daTextWatcher = null;
    view7f0a01da = null;
    view7f0a01d7.setOnFocusChangeListener(null);
    ((TextView) view7f0a01d7).removeTextChangedListener(view7f0a01d7TextWatcher);
    view7f0a01d7TextWatcher = null;
    view7f0a01d7 = null;
    view7f0a01d8.setOnFocusChangeListener(null);
    ((TextView) view7f0a01d8).removeTextChangedListener(view7f0a01d8TextWatcher);
    view7f0a01d8TextWatcher = null;
    view7f0a01d8 = null;
    view7f0a01db.setOnFocusChangeListener(null);
    ((TextView) view7f0a01db).removeTextChangedListener(view7f0a01dbTextWatcher);
    view7f0a01dbTextWatcher = null;
    view7f0a01db = null;
    view7f0a01d9.setOnFocusChangeListener(null);
    ((TextView) view7f0a01d9).removeTextChangedListener(view7f0a01d9TextWatcher);
    view7f0a01d9TextWatcher = null;
    view7f0a01d9 = null;
    view7f0a01dd.setOnFocusChangeListener(null);
    ((TextView) view7f0a01dd).removeTextChangedListener(view7f0a01ddTextWatcher);
    view7f0a01ddTextWatcher = null;
    view7f0a01dd = null;

    // Click-only views need just setOnClickListener(null) and a nulled holder, since no watcher
    // was attached to them.
    view7f0a00ff.setOnClickListener(null);
    view7f0a00ff = null;

    view7f0a02ca.setOnClickListener(null);
    view7f0a02ca = null;

    view7f0a028f.setOnClickListener(null);
    view7f0a028f = null;

    view7f0a0291.setOnClickListener(null);
    view7f0a0291 = null;

    view7f0a0290.setOnClickListener(null);
    view7f0a0290 = null;

    view7f0a028e.setOnClickListener(null);
    view7f0a028e = null;

    view7f0a0295.setOnClickListener(null);
    view7f0a0295 = null;

    view7f0a02a6.setOnClickListener(null);
    view7f0a02a6 = null;

    view7f0a0299.setOnClickListener(null);
    view7f0a0299 = null;

    view7f0a02a4.setOnClickListener(null);
    view7f0a02a4 = null;

    view7f0a02ab.setOnClickListener(null);
    view7f0a02ab = null;

    view7f0a02a5.setOnClickListener(null);
    view7f0a02a5 = null;

    view7f0a02ae.setOnClickListener(null);
    view7f0a02ae = null;

    view7f0a02aa.setOnClickListener(null);
    view7f0a02aa = null;

    view7f0a02ac.setOnClickListener(null);
    view7f0a02ac = null;

    view7f0a02a0.setOnClickListener(null);
    view7f0a02a0 = null;

    view7f0a02a1.setOnClickListener(null);
    view7f0a02a1 = null;

    view7f0a029a.setOnClickListener(null);
    view7f0a029a = null;

    view7f0a02a9.setOnClickListener(null);
    view7f0a02a9 = null;

    view7f0a029e.setOnClickListener(null);
    view7f0a029e = null;

    view7f0a029b.setOnClickListener(null);
    view7f0a029b = null;

    view7f0a029c.setOnClickListener(null);
    view7f0a029c = null;

    view7f0a029f.setOnClickListener(null);
    view7f0a029f = null;

    view7f0a029d.setOnClickListener(null);
    view7f0a029d = null;

    view7f0a02a2.setOnClickListener(null);
    view7f0a02a2 = null;

    // layer_dob's holder gets the same click-listener reset as the image and hover views.
    view7f0a038e.setOnClickListener(null);
    view7f0a038e = null;

    ((CompoundButton) view7f0a0154).setOnCheckedChangeListener(null);
    // The checkbox's checked-change listener was cleared just above through a CompoundButton cast,
    // matching how it was set.
    view7f0a0154 = null;

    // imgFront and imgBack are the last holders; after this point every holder field is null.
    view7f0a02d1.setOnClickListener(null);
    view7f0a02d1 = null;

    view7f0a02c3.setOnClickListener(null);
    view7f0a02c3 = null;

    // The base binding clears its own part last, mirroring the constructor, where it ran first.
    super.unbind();
  }
}
