package com.dorranex.partner.utils.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline shaped as the oval inscribed in the view's bounds, so round buttons cast a round
 * elevation shadow.
 */
public class CircularOutlineProvider extends ViewOutlineProvider {

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
