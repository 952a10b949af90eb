/*
 * Stand-in for MPAndroidChart (v2 API), which no registry here serves. A y axis: its lowest
 * value (taken from the data unless set) and whether a line is drawn at zero.
 */
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    private Float axisMinValue;
    private boolean drawZeroLine;

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /** The set minimum, or null to take it from the data. */
    public Float getAxisMinValue() {
        return axisMinValue;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }
}
