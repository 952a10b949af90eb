/*
 * Connects FragmentSettings to its inflated layout. The constructor finds each required view by
 * id, stores it in the fragment's fields, and attaches listeners that forward checked changes and
 * clicks to the fragment's handlers. Views that get a listener are also kept in the view7f0a
 * fields so that unbind can detach those listeners later. unbind clears everything and may run
 * only once.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentSettings_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * The fragment being bound. It is set to null by unbind, which is how a second unbind is
     * detected.
     */
    private FragmentSettings target;

    /**
     * Each holds one switch or button that received a listener, so unbind can remove exactly the
     * listeners set here.
     */
    private View view7f0a04fb;
    private View view7f0a04f6;
    private View view7f0a04f4;
    private View view7f0a0113;
    private View view7f0a00df;
    private View view7f0a00b0;
    private View view7f0a00a4;
    private View view7f0a0093;
    private View view7f0a00d6;

    public FragmentSettings_ViewBinding(final FragmentSettings target, View source) {
        // The base class binds its own fields first.
        super(target, source);

        this.target = target;

        View view;
        // Utils.findRequiredView throws with the given description if the layout lacks the id, so
        // every id listed must exist in fragment_settings. initUI later replaces the VIP and
        // essential listeners with method references to the same handlers.
        view = Utils.findRequiredView(source, R.id.switchVIP, "field 'switchVIP' and method 'onVipToggle'");
        target.switchVIP = Utils.castView(view, R.id.switchVIP, "field 'switchVIP'", SwitchCompat.class);
        view7f0a04fb = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onVipToggle(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.switchEssential, "field 'switchEssential' and method 'onToggleEssential'");
        target.switchEssential = Utils.castView(view, R.id.switchEssential, "field 'switchEssential'", SwitchCompat.class);
        view7f0a04f6 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onToggleEssential(p0, p1);
            }
        });
        // Views with no handler are only found and assigned. findRequiredViewAsType also checks
        // the view's type.
        target.lineVip = Utils.findRequiredView(source, R.id.line_vip, "field 'lineVip'");
        target.layerVip = Utils.findRequiredView(source, R.id.layer_vip, "field 'layerVip'");
        target.lineEssential = Utils.findRequiredView(source, R.id.lineDorranexEssential, "field 'lineEssential'");
        target.layerEssential = Utils.findRequiredView(source, R.id.layerDorranexEssential, "field 'layerEssential'");
        target.txtCarType = Utils.findRequiredViewAsType(source, R.id.txtCarType, "field 'txtCarType'", AppCompatTextView.class);
        target.txtLanguage = Utils.findRequiredViewAsType(source, R.id.txtLanguage, "field 'txtLanguage'", AppCompatTextView.class);
        target.lineAppShortcut = Utils.findRequiredView(source, R.id.lineAppShortcut, "field 'lineAppShortcut'");
        target.layerAppShortcut = Utils.findRequiredView(source, R.id.layerAppShortcut, "field 'layerAppShortcut'");
        view = Utils.findRequiredView(source, R.id.switchAppShortcut, "field 'switchAppShortcut' and method 'onToggleShortcut'");
        target.switchAppShortcut = Utils.castView(view, R.id.switchAppShortcut, "field 'switchAppShortcut'", SwitchCompat.class);
        view7f0a04f4 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onToggleShortcut(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnVolume, "method 'onClickItems'");
        view7f0a0113 = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
        // opens only one dialog or screen. All six buttons route to onClickItems, which chooses
        // the action by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItems(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNavigationProvider, "method 'onClickItems'");
        view7f0a00df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItems(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCustom, "method 'onClickItems'");
        view7f0a00b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItems(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCarType, "method 'onClickItems'");
        view7f0a00a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItems(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnAdditional, "method 'onClickItems'");
        view7f0a0093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItems(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnLanguage, "method 'onClickItems'");
        view7f0a00d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItems(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FragmentSettings target = this.target;
        // A second call to unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields are nulled so it keeps no references to views that are being
        // destroyed.
        target.switchVIP = null;
        target.switchEssential = null;
        target.lineVip = null;
        target.layerVip = null;
        target.lineEssential = null;
        target.layerEssential = null;
        target.txtCarType = null;
        target.txtLanguage = null;
        target.lineAppShortcut = null;
        target.layerAppShortcut = null;
        target.switchAppShortcut = null;

        ((CompoundButton) view7f0a04fb).setOnCheckedChangeListener(null);
        view7f0a04fb = null;
        ((CompoundButton) view7f0a04f6).setOnCheckedChangeListener(null);
        view7f0a04f6 = null;
        ((CompoundButton) view7f0a04f4).setOnCheckedChangeListener(null);
        view7f0a04f4 = null;
        view7f0a0113.setOnClickListener(null);
        view7f0a0113 = null;
        view7f0a00df.setOnClickListener(null);
        view7f0a00df = null;
        view7f0a00b0.setOnClickListener(null);
        view7f0a00b0 = null;
        view7f0a00a4.setOnClickListener(null);
        view7f0a00a4 = null;
        view7f0a0093.setOnClickListener(null);
        view7f0a0093 = null;
        view7f0a00d6.setOnClickListener(null);
        view7f0a00d6 = null;

        // The base unbind runs last to clear the fields it bound.
        super.unbind();
    }
}
