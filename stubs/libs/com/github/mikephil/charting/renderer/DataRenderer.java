/*
 * Stand-in for MPAndroidChart (v2 API), which no registry here serves. Holds the paint the
 * bars are drawn with (a shader set on it colours them).
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

public class DataRenderer {
    private final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer() {
        renderPaint.setStyle(Paint.Style.FILL);
    }

    public Paint getPaintRender() {
        return renderPaint;
    }
}
