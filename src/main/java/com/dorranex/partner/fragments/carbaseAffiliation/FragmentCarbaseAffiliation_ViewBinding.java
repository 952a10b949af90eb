/*
 * Binds FragmentCarbaseAffiliation's views and handlers by id. It fills the four view fields,
 * forwards each onTextChanged of the search box to onSearchPerformed, and forwards clicks on tab_1
 * and tab_2 to onTabClicks through debouncing click listeners. The views that carry listeners are
 * kept so that unbind can detach exactly what the constructor attached. Each lookup is required,
 * so a layout that lacks one of these ids fails at bind time.
 */
package com.dorranex.partner.fragments.carbaseAffiliation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentCarbaseAffiliation_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentCarbaseAffiliation target;

  private View edtSearchView;
  private TextWatcher edtSearchTextWatcher;
  private View tab1View;
  private View tab2View;

  public FragmentCarbaseAffiliation_ViewBinding(final FragmentCarbaseAffiliation target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.txtTabTitle = Utils.findRequiredViewAsType(source, R.id.txtTabTitle, "field 'txtTabTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The search view is looked up once and serves both as the field and as the watcher's host;
    // its lookup message names both uses.
    view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'onSearchPerformed'");
    target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Only onTextChanged forwards its arguments; the before and after callbacks do nothing.
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSearchPerformed(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    target.customTab = Utils.findRequiredViewAsType(source, R.id.customTab, "field 'customTab'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.tab_1, "method 'onTabClicks'");
    tab1View = view;
    // Both tabs share onTabClicks, which tells them apart by the id of the clicked view passed
    // through here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_2, "method 'onTabClicks'");
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentCarbaseAffiliation target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTabTitle = null;
    target.viewPager = null;
    target.edtSearch = null;
    target.customTab = null;

    ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
    // The watcher was removed just above, so the EditText no longer calls into the fragment; the
    // tab listeners are cleared the same way before the superclass unbinds.
    edtSearchTextWatcher = null;
    edtSearchView = null;
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;

    super.unbind();
  }
}
