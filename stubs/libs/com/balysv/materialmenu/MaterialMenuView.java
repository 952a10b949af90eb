/*
 * Stand-in for com.balysv.materialmenu's MaterialMenuView (no registry here serves that library): a
 * View (used from layouts) showing a MaterialMenuDrawable in the BURGER or X state, set at once or
 * animated.
 */
package com.balysv.materialmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the icon in black with a stroke of 2 dp whatever the layout's attributes say, unlike the
 * library's view, which takes its colour, stroke width and transform duration from its mm_ layout
 * attributes; every animation here lasts 300 ms.
 */
public class MaterialMenuView extends View {
    private final MaterialMenuDrawable drawable;
    private MaterialMenuDrawable.IconState state = MaterialMenuDrawable.IconState.BURGER;
    private ValueAnimator animator;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = new MaterialMenuDrawable(Color.BLACK, 2 * getResources().getDisplayMetrics().density);
        drawable.setCallback(this);
    }

    public MaterialMenuDrawable.IconState getIconState() {
        return state;
    }

    public void setIconState(MaterialMenuDrawable.IconState state) {
        if (animator != null)
            animator.cancel();
        this.state = state;
        drawable.setTransformation(state == MaterialMenuDrawable.IconState.X ? 1 : 0);
    }

    public void animateIconState(MaterialMenuDrawable.IconState state) {
        if (animator != null)
            animator.cancel();
        this.state = state;
        animator = ValueAnimator.ofFloat(state == MaterialMenuDrawable.IconState.X ? 0 : 1, state == MaterialMenuDrawable.IconState.X ? 1 : 0);
        animator.setDuration(300);
        animator.addUpdateListener(a -> drawable.setTransformation((float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        drawable.draw(canvas);
    }
}
