/*
 * Connects the fragment's bound fields and handlers to the inflated layout. It finds each required
 * view, casts it, assigns it to the fragment, forwards every text change of the search box to
 * onTextSearch, and forwards select-button clicks to setResult. unbind undoes all of this and may
 * run once; a second call throws.
 */
package com.dorranex.partner.fragments.driverSignup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentSelectCarbase_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentSelectCarbase target;

  private View edtSearchView;

  private TextWatcher edtSearchTextWatcher;

  private View btnSelectView;

  @UiThread
  public FragmentSelectCarbase_ViewBinding(final FragmentSelectCarbase target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, with a message naming both the field and the
    // handler.
    view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'onTextSearch'");
    target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Only onTextChanged forwards; before and after changes are ignored, so each edit calls
    // onTextSearch once with the new text.
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextSearch(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.btnSelect, "field 'btnSelect' and method 'setResult'");
    target.btnSelect = Utils.castView(view, R.id.btnSelect, "field 'btnSelect'", TextView.class);
    btnSelectView = view;
    // Butter Knife's debouncing listener collapses rapid repeat clicks, so setResult is not called
    // twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setResult(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", AppCompatTextView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    FragmentSelectCarbase target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast.
    this.target = null;

    target.edtSearch = null;
    target.btnSelect = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.emptyText = null;
    target.emptyImg = null;

    ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
    edtSearchTextWatcher = null;
    edtSearchView = null;
    btnSelectView.setOnClickListener(null);
    btnSelectView = null;

    // The parent's bindings are released last, after this class's own views.
    super.unbind();
  }
}
