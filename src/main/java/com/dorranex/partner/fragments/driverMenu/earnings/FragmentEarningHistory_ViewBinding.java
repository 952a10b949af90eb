/*
 * Binds FragmentEarningHistory's annotated view fields by looking up each ID in the inflated
 * layout, and clears them again on unbind. The constructor runs the base class binding first and
 * then assigns each field. unbind nulls each field and then calls the base unbind.
 */
package com.dorranex.partner.fragments.driverMenu.earnings;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentEarningHistory_ViewBinding extends BaseFragment_ViewBinding {
    private FragmentEarningHistory target;

    /**
     * Every lookup is required: ButterKnife's findRequired methods throw when an ID is missing
     * from the layout or the view has the wrong type, and they name the field in the message.
     */
    @UiThread
    public FragmentEarningHistory_ViewBinding(FragmentEarningHistory target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", AppCompatTextView.class);
        target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", AppCompatImageView.class);

        target.radioPaid = Utils.findRequiredViewAsType(source, R.id.radioPaid, "field 'radioPaid'", RadioButton.class);
        target.radioUnpaid = Utils.findRequiredViewAsType(source, R.id.radioUnpaid, "field 'radioUnpaid'", RadioButton.class);

        target.rbFilterDay = Utils.findRequiredViewAsType(source, R.id.filterDay, "field 'rbFilterDay'", RadioButton.class);
        target.rbFilterWeek = Utils.findRequiredViewAsType(source, R.id.filterWeek, "field 'rbFilterWeek'", RadioButton.class);
        target.rbFilterAll = Utils.findRequiredViewAsType(source, R.id.filterAll, "field 'rbFilterAll'", RadioButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FragmentEarningHistory target = this.target;
        // A second unbind throws, because target is cleared before the fields, so a binding cannot
        // be unbound twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, which is why its error handlers check
        // emptyText before using it.
        target.recyclerView = null;
        target.emptyView = null;
        target.emptyText = null;
        target.emptyImg = null;

        target.radioPaid = null;
        target.radioUnpaid = null;

        target.rbFilterDay = null;
        target.rbFilterWeek = null;
        target.rbFilterAll = null;

        super.unbind();
    }
}
