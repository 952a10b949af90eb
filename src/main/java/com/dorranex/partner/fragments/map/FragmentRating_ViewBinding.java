/*
 * Binds FragmentRating's annotated fields to views in its inflated layout and routes clicks on the
 * two rating images and the two buttons to onClicks. Each required view is found by id and cast to
 * the field's type; a missing view or wrong type fails with the given description. unbind reverses
 * this: it nulls the target's fields, removes the four click listeners, and throws if called a
 * second time.
 */
package com.dorranex.partner.fragments.map;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentRating_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set in the constructor and cleared first in unbind; a null value marks the bindings as
     * already released.
     */
    private FragmentRating target;

    /**
     * The clickable views are kept here so unbind can still detach their listeners after the
     * target's fields have been nulled.
     */
    private View imgRateGoodView;
    private View imgRateGreatView;
    private View btnRatingSkipView;
    private View btnFollowRiderView;

    public FragmentRating_ViewBinding(final FragmentRating target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imgRateGood, "field 'imgRateGood' and method 'onClicks'");
        target.imgRateGood = Utils.castView(view, R.id.imgRateGood, "field 'imgRateGood'", AppCompatImageView.class);
        imgRateGoodView = view;
        // The debouncing listener suppresses repeat clicks arriving in one burst, so a quick
        // double tap produces a single onClicks call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgRateGreat, "field 'imgRateGreat' and method 'onClicks'");
        target.imgRateGreat = Utils.castView(view, R.id.imgRateGreat, "field 'imgRateGreat'", AppCompatImageView.class);
        imgRateGreatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        // Views without a click handler need only the combined lookup and cast.
        target.imgRating_Text = Utils.findRequiredViewAsType(source, R.id.img_Rating_Text, "field 'imgRating_Text'", AppCompatImageView.class);
        target.txtTotalPayment = Utils.findRequiredViewAsType(source, R.id.txtTotalPayment, "field 'txtTotalPayment'", AppCompatTextView.class);
        target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", AppCompatImageView.class);
        target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txtProfileUsername, "field 'txtUsername'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.btnRatingSkip, "field 'btnRatingSkip' and method 'onClicks'");
        target.btnRatingSkip = Utils.castView(view, R.id.btnRatingSkip, "field 'btnRatingSkip'", AppCompatTextView.class);
        btnRatingSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFollowRider, "field 'btnFollowRider' and method 'onClicks'");
        target.btnFollowRider = Utils.castView(view, R.id.btnFollowRider, "field 'btnFollowRider'", AppCompatTextView.class);
        btnFollowRiderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        // The field's type is plain View, so no cast is needed.
        target.layerSubmission = Utils.findRequiredView(source, R.id.layer_submission, "field 'layerSubmission'");
    }

    @Override
    public void unbind() {
        FragmentRating target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imgRateGood = null;
        target.imgRateGreat = null;
        target.imgRating_Text = null;
        target.txtTotalPayment = null;
        target.imgProfile = null;
        target.txtUsername = null;
        target.btnRatingSkip = null;
        target.btnFollowRider = null;
        target.layerSubmission = null;
        imgRateGoodView.setOnClickListener(null);
        imgRateGoodView = null;
        imgRateGreatView.setOnClickListener(null);
        imgRateGreatView = null;
        btnRatingSkipView.setOnClickListener(null);
        btnRatingSkipView = null;
        btnFollowRiderView.setOnClickListener(null);
        btnFollowRiderView = null;
        super.unbind();
    }
}
