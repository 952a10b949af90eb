/*
 * Binds FragmentAdapter's search field and list to the inflated layout and forwards every text
 * change in the search field to onTextSearch. unbind removes the watcher and clears the fields,
 * and a second call throws.
 */
package com.dorranex.partner.fragments.driverSignup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentAdapter_ViewBinding extends BaseFragment_ViewBinding {

    private FragmentAdapter fragment;
    /**
     * Kept as a raw view so unbind can remove the watcher after the fragment's field is cleared.
     */
    private View edtSearch;
    private TextWatcher edtSearchtextChange;

    @UiThread
    public FragmentAdapter_ViewBinding(final FragmentAdapter fragment, View view){

        super(fragment, view);

        this.fragment = fragment;
        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        edtSearch = Utils.findRequiredView(view, R.id.edtSearch, "field 'edtSearch' and method 'onTextSearch'");
        fragment.edtSearch = Utils.castView(edtSearch, R.id.edtSearch, "field 'edtSearch'", EditText.class);
        edtSearchtextChange = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Fires on every edit, so the list is refiltered per keystroke; the before and
                // after callbacks do nothing.
                fragment.onTextSearch(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) edtSearch).addTextChangedListener(edtSearchtextChange);

    }

    @Override
    public void unbind() {
        FragmentAdapter target = fragment;
        // The fragment reference doubles as the bound marker, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;
        target.recyclerView = null;
        target.edtSearch = null;
        ((TextView) edtSearch).removeTextChangedListener(edtSearchtextChange);
        edtSearchtextChange = null;
        edtSearch = null;
        super.unbind();
    }
}
