/*
 * Shows its drawable scaled to fill the view width and pinned to the top-left corner, so any
 * height beyond the view is cut off at the bottom. Each constructor selects MATRIX scaling, which
 * ImageView needs before it applies a custom image matrix. The matrix is rebuilt every time
 * setFrame or onLayout runs.
 */
package com.dorranex.partner.utils.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        computeMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs before super.setFrame, so getWidth still reports the old width here. The later
        // onLayout call redoes the matrix with the new size.
        computeMatrix();
        return super.setFrame(l, t, r, b);
    }

     /**
      * For a 540-pixel-wide drawable in a 1080-pixel view the scale is 2.0 on both axes, so a
      * 900-pixel-tall image is drawn 1800 pixels tall and the part below the view is cropped.
      */
     private void computeMatrix() {
        if(getDrawable()==null) return;

        Matrix m = getImageMatrix();

        // scale to the view width, anchored at the top-left corner
        float scaleWidth = getWidth()/ (float) getDrawable().getIntrinsicWidth();

        m.setScale(scaleWidth, scaleWidth, 0, 0);

        setImageMatrix(m);
    }

    private void recomputeImgMatrix(){
        if(getDrawable()==null) return;

        Matrix matrix = getImageMatrix();

        float scale =
                (float) this.getResources().getDisplayMetrics().widthPixels / (float) getDrawable().getIntrinsicWidth();
        matrix.postScale(scale, scale);
        setImageMatrix(matrix);
    }
}
