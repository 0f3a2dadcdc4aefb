/*
 * Dims everything around a centred square whose side is three quarters of the view's shorter edge,
 * painting four mask-coloured rectangles around it; drawViewfinder only asks for a redraw.
 */
package com.velravik.dvr.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velravik.dvr.R;

/**
 * Drawn over the camera preview: a clear square in the middle to aim with, the rest dimmed.
 */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.qrcode_viewfinder_mask));
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For a 1080x1920 view: side 810, left 135, top 555. The top and bottom bands span the
        // full width and the side bands only the square's height, so no area is painted twice.
        int side = Math.min(width, height) * 3 / 4;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, width, top + side, paint);
        canvas.drawRect(0, top + side, width, height, paint);
    }
}
