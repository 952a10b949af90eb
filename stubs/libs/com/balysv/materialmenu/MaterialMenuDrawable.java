/*
 * Stand-in for com.balysv.materialmenu's MaterialMenuDrawable (no registry here serves that library):
 * draws the menu icon as a burger (three bars) or an X, or a step between the two while it animates.
 */
package com.balysv.materialmenu;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {
    public enum IconState {
        BURGER, X
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 0 is the burger, 1 the X. */
    private float transformation;

    public MaterialMenuDrawable(int color, float strokeWidth) {
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTransformation(float transformation) {
        this.transformation = transformation;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height()) * 0.5f;
        float cx = b.exactCenterX(), cy = b.exactCenterY(), half = size / 2, t = transformation;
        // top and bottom bars turn about the centre into the two strokes of the X; the middle one fades
        canvas.drawLine(cx - half, cy - half, cx + half, cy - half + t * size, paint);
        canvas.drawLine(cx - half, cy + half, cx + half, cy + half - t * size, paint);
        paint.setAlpha((int) (255 * (1 - t)));
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        paint.setAlpha(255);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
