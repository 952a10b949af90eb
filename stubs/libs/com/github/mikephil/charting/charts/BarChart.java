/*
 * Stand-in for MPAndroidChart (v2 API), which no registry here serves. A View (used from layouts)
 * that draws the BarData set on it: one bar per entry in the slot of its x label, the value over each
 * bar, the x labels, the lowest and highest value of the left axis and the legend. animateY grows the
 * bars. It has no touch gestures (scaling, highlighting).
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.renderer.DataRenderer;

import java.util.Locale;

/**
 * Draws its single data set as bars, scaled from the data's lowest value (or the left axis
 * minimum) up to 10% of the span past its highest. Each value is printed over its bar with two
 * decimals. Unlike the library's chart, it draws no grid lines. The left axis shows only its
 * lowest and highest value, not a row of evenly spaced labels. An enabled right axis only reserves
 * 40 dp of space and prints no labels, whereas the library draws labels on it.
 */
public class BarChart extends View {
    private final DataRenderer renderer = new DataRenderer();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description;
    private float phaseY = 1f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataRenderer getRenderer() {
        return renderer;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    /** There is no pinch or double-tap zoom to turn off. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void text(Canvas canvas, String text, float x, float y, int color, float sizeDp) {
        textPaint.setColor(color);
        textPaint.setTextSize(dp(sizeDp));
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            text(canvas, "No chart data available.", dp(8), getHeight() / 2f, axisLeft.getTextColor(), 12);
            return;
        }
        BarDataSet set = data.getDataSet();
        float min = 0, max = 0;
        for (BarEntry entry : set.getEntries()) {
            min = Math.min(min, entry.getVal());
            max = Math.max(max, entry.getVal());
        }
        if (axisLeft.getAxisMinValue() != null)
            min = axisLeft.getAxisMinValue();
        max = max > min ? min + (max - min) * 1.1f : min + 1;

        // content area: left axis labels, x labels above or below, legend at the bottom
        float left = axisLeft.isEnabled() ? dp(40) : dp(8), right = getWidth() - (axisRight.isEnabled() ? dp(40) : dp(8));
        float legendHeight = legend.isEnabled() ? dp(legend.getTextSize() + 8) : 0;
        float labelHeight = dp(xAxis.getTextSize() + 6);
        boolean labelsAtBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = dp(8) + (labelsAtBottom ? 0 : labelHeight);
        float bottom = getHeight() - legendHeight - (labelsAtBottom ? labelHeight : dp(8));
        float scale = (bottom - top) / (max - min);

        int slots = Math.max(1, data.getXVals().size());
        float slot = (right - left) / slots;
        Paint barPaint = renderer.getPaintRender();
        barPaint.setColor(set.getColor());
        for (BarEntry entry : set.getEntries()) {
            float x = left + entry.getXIndex() * slot;
            float value = entry.getVal() * phaseY;
            float y = bottom - (Math.max(value, min) - min) * scale;
            float base = bottom - (Math.max(0, min) - min) * scale;
            canvas.drawRect(x + slot * 0.075f, Math.min(y, base), x + slot * 0.925f, Math.max(y, base), barPaint);
            String label = String.format(Locale.US, "%.2f", entry.getVal());
            textPaint.setTextSize(dp(data.getValueTextSize()));
            text(canvas, label, x + (slot - textPaint.measureText(label)) / 2, Math.min(y, base) - dp(4), set.getValueTextColor(), data.getValueTextSize());
        }
        if (axisLeft.isDrawZeroLineEnabled() && min <= 0 && max >= 0) {
            textPaint.setColor(axisLeft.getTextColor());
            canvas.drawLine(left, bottom + min * scale, right, bottom + min * scale, textPaint);
        }

        if (xAxis.isEnabled()) {
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            for (int i = 0; i < data.getXVals().size(); i++) {
                String label = data.getXVals().get(i);
                float x = left + i * slot + (slot - textPaint.measureText(label)) / 2;
                text(canvas, label, x, labelsAtBottom ? bottom + labelHeight - dp(4) : top - dp(4), xAxis.getTextColor(), xAxis.getTextSize());
            }
        }
        if (axisLeft.isEnabled()) {
            text(canvas, String.format(Locale.US, "%.0f", min), dp(4), bottom, axisLeft.getTextColor(), axisLeft.getTextSize());
            text(canvas, String.format(Locale.US, "%.0f", max), dp(4), top + dp(axisLeft.getTextSize()), axisLeft.getTextColor(), axisLeft.getTextSize());
        }
        if (legend.isEnabled() && set.getLabel() != null) {
            float size = dp(legend.getTextSize());
            textPaint.setColor(set.getColor());
            canvas.drawRect(left, getHeight() - size - dp(4), left + size, getHeight() - dp(4), textPaint);
            text(canvas, set.getLabel(), left + size * 1.5f, getHeight() - dp(5), legend.getTextColor(), legend.getTextSize());
        }
        if (description != null) {
            textPaint.setTextSize(dp(8));
            text(canvas, description, right - textPaint.measureText(description), getHeight() - dp(5), axisLeft.getTextColor(), 8);
        }
    }
}
