/*
 * Binds FragmentAddCar's annotated fields to views in the inflated layout and connects focus, text
 * and click listeners that forward to the fragment's handler methods. The constructor binds the
 * base fields first. Then, for each id, it looks up the view, casts it to the field's type and
 * stores it on the target. For views with handlers it also keeps the view and listener so they can
 * be detached later. unbind reverses this by clearing the fragment's fields, detaching every
 * listener it attached and then letting the base binding clear its own; a binding can be unbound
 * only once.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentAddCar_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private FragmentAddCar target;

  /**
   * The view references below are kept only so unbind can detach the listeners set on them. The
   * watchers are kept because removeTextChangedListener needs the same instance that was added.
   */
  private View edtCarMakeView;

  private TextWatcher edtCarMakeWatcher;

  private View edtCarModelView;

  private TextWatcher edtCarModelWatcher;

  private View edtCarColorView;

  private TextWatcher edtCarColorWatcher;

  private View edtCarYearView;

  private TextWatcher edtCarYearWatcher;

  private View btnNextView;

  private View hoverCarMakeView;

  private View hoverCarModelView;

  private View hoverCarColorView;

  private View hoverCarYearView;

  public FragmentAddCar_ViewBinding(FragmentAddCar target, View source) {
    // Base fields are bound before this class's own, and unbind releases them in the reverse
    // order.
    super(target, source);

    this.target = target;

    View view;
    TextWatcher watcher;
    // findRequiredView fails when the id is absent from the layout. The description string names
    // the field and the methods that depend on it, and is used in that error.
    view = Utils.findRequiredView(source, R.id.edtCarMake, "field 'edtCarMake', method 'onFocusChanges', and method 'onTextChanged'");
    // castView fails with a similar description if the view is not a TextInputEditText.
    target.edtCarMake = Utils.castView(view, R.id.edtCarMake, "field 'edtCarMake'", TextInputEditText.class);
    edtCarMakeView = view;
    // Focus changes go straight to onFocusChanges along with the view, so that method's switch on
    // the view id picks the field.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    // Only onTextChanged is forwarded; the before and after callbacks are left empty because the
    // fragment binds just that one.
    watcher = new TextWatcher() {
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
    edtCarMakeWatcher = watcher;
    ((TextView) view).addTextChangedListener(watcher);
    // The same view and watcher locals are reused for each field, and each block stores its own
    // references before moving on.
    view = Utils.findRequiredView(source, R.id.edtCarModel, "field 'edtCarModel', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtCarModel = Utils.castView(view, R.id.edtCarModel, "field 'edtCarModel'", TextInputEditText.class);
    edtCarModelView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    watcher = new TextWatcher() {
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
    edtCarModelWatcher = watcher;
    ((TextView) view).addTextChangedListener(watcher);
    view = Utils.findRequiredView(source, R.id.edtCarColor, "field 'edtCarColor', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtCarColor = Utils.castView(view, R.id.edtCarColor, "field 'edtCarColor'", TextInputEditText.class);
    edtCarColorView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    watcher = new TextWatcher() {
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
    edtCarColorWatcher = watcher;
    ((TextView) view).addTextChangedListener(watcher);
    view = Utils.findRequiredView(source, R.id.edtCarYear, "field 'edtCarYear', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtCarYear = Utils.castView(view, R.id.edtCarYear, "field 'edtCarYear'", TextInputEditText.class);
    edtCarYearView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    watcher = new TextWatcher() {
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
    edtCarYearWatcher = watcher;
    ((TextView) view).addTextChangedListener(watcher);
    // The footer is a plain View, so no cast is needed and no listener is attached.
    target.layerFooter = Utils.findRequiredView(source, R.id.layerNextFooter, "field 'layerFooter'");
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'OnClicks'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", AppCompatTextView.class);
    btnNextView = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores a repeat click arriving
    // before the previous one has been handled. This makes a fast double tap on Next less likely
    // to send the request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // OnClicks switches on the clicked view's id, so all five click views share this one
        // handler.
        target.OnClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hoverCarMake, "field 'hoverCarMake' and method 'OnClicks'");
    target.hoverCarMake = Utils.castView(view, R.id.hoverCarMake, "field 'hoverCarMake'", AppCompatTextView.class);
    hoverCarMakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hoverCarModel, "field 'hoverCarModel' and method 'OnClicks'");
    target.hoverCarModel = Utils.castView(view, R.id.hoverCarModel, "field 'hoverCarModel'", AppCompatTextView.class);
    hoverCarModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hoverCarColor, "field 'hoverCarColor' and method 'OnClicks'");
    target.hoverCarColor = Utils.castView(view, R.id.hoverCarColor, "field 'hoverCarColor'", AppCompatTextView.class);
    hoverCarColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hoverCarYear, "field 'hoverCarYear' and method 'OnClicks'");
    target.hoverCarYear = Utils.castView(view, R.id.hoverCarYear, "field 'hoverCarYear'", AppCompatTextView.class);
    hoverCarYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    // These views have no handlers, so lookup and cast happen in one call and no view reference is
    // kept for unbind.
    target.layerCarMake = Utils.findRequiredViewAsType(source, R.id.layer_car_make, "field 'layerCarMake'", TextInputLayout.class);
    target.layerCarModel = Utils.findRequiredViewAsType(source, R.id.layer_car_model, "field 'layerCarModel'", TextInputLayout.class);
    target.layerCarColor = Utils.findRequiredViewAsType(source, R.id.layer_car_color, "field 'layerCarColor'", TextInputLayout.class);
    target.layerCarYear = Utils.findRequiredViewAsType(source, R.id.layer_car_year, "field 'layerCarYear'", TextInputLayout.class);
    target.txtPassenger = Utils.findRequiredViewAsType(source, R.id.txtPassenger, "field 'txtPassenger'", AppCompatTextView.class);
    target.txtCarName = Utils.findRequiredViewAsType(source, R.id.txtCarName, "field 'txtCarName'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    FragmentAddCar target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so the guard above catches any later call.
    this.target = null;

    // Clearing the fragment's fields lets the views be released even while the fragment object is
    // still held.
    target.edtCarMake = null;
    target.edtCarModel = null;
    target.edtCarColor = null;
    target.edtCarYear = null;
    target.layerFooter = null;
    target.btnNext = null;
    target.hoverCarMake = null;
    target.hoverCarModel = null;
    target.hoverCarColor = null;
    target.hoverCarYear = null;
    target.layerCarMake = null;
    target.layerCarModel = null;
    target.layerCarColor = null;
    target.layerCarYear = null;
    target.txtPassenger = null;
    target.txtCarName = null;

    // Each edit field loses both its focus listener and its text watcher, so later events on a
    // surviving view no longer reach the fragment.
    edtCarMakeView.setOnFocusChangeListener(null);
    ((TextView) edtCarMakeView).removeTextChangedListener(edtCarMakeWatcher);
    edtCarMakeWatcher = null;
    edtCarMakeView = null;
    edtCarModelView.setOnFocusChangeListener(null);
    ((TextView) edtCarModelView).removeTextChangedListener(edtCarModelWatcher);
    edtCarModelWatcher = null;
    edtCarModelView = null;
    edtCarColorView.setOnFocusChangeListener(null);
    ((TextView) edtCarColorView).removeTextChangedListener(edtCarColorWatcher);
    edtCarColorWatcher = null;
    edtCarColorView = null;
    edtCarYearView.setOnFocusChangeListener(null);
    ((TextView) edtCarYearView).removeTextChangedListener(edtCarYearWatcher);
    edtCarYearWatcher = null;
    edtCarYearView = null;
    // Click listeners are removed from the button and the four placeholders in turn.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    hoverCarMakeView.setOnClickListener(null);
    hoverCarMakeView = null;
    hoverCarModelView.setOnClickListener(null);
    hoverCarModelView = null;
    hoverCarColorView.setOnClickListener(null);
    hoverCarColorView = null;
    hoverCarYearView.setOnClickListener(null);
    hoverCarYearView = null;

    // Base bindings are released last, mirroring the constructor's order.
    super.unbind();
  }
}
