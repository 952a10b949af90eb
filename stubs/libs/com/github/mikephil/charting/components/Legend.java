/*
 * Stand-in for MPAndroidChart (v2 API), which no registry here serves. The chart's legend:
 * each data set's colour and label, drawn under the chart.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
