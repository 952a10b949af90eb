package com.dorranex.partner.utils.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline covering the view's bounds, with corners rounded by the given radius in pixels; the
 * no-argument form gives square corners.
 */
public class RectangularOutlineProvider extends ViewOutlineProvider {

    private final float radius;

    public RectangularOutlineProvider() {
        this(0f);
    }

    public RectangularOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
