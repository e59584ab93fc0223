package com.torvivo.hmapp.barcodescanner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: dims everything outside a centred square frame, marks the
 * frame's corners and moves the scan line picture down inside the frame.
 */
public class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF1AAD19;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final Rect lineRect = new Rect();
    private final float density;
    private Bitmap scanLine;
    /** Distance of the scan line from the frame's top, in pixels. */
    private int lineOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Redraws the viewfinder, e.g. when a new scan round starts.
     */
    public void drawViewfinder() {
        invalidate();
    }

    /**
     * Sets the picture of the scan line, stretched to the frame's width. Null hides the line.
     */
    public void drawScanLineBitmap(Bitmap bitmap) {
        scanLine = bitmap;
        lineOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);

        // Mask outside the frame.
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Corners: two short bars at each one.
        int length = (int) (16 * density);
        int thick = Math.max(1, (int) (4 * density));
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

        if (scanLine != null) {
            // Scaled to the frame's width, at most as tall as the frame.
            int lineHeight = scanLine.getHeight() * side / Math.max(1, scanLine.getWidth());
            lineHeight = Math.min(side, Math.max(1, lineHeight));
            if (lineOffset + lineHeight > side) {
                lineOffset = 0;
            }
            lineRect.set(frame.left, frame.top + lineOffset, frame.right, frame.top + lineOffset + lineHeight);
            canvas.drawBitmap(scanLine, null, lineRect, paint);
            lineOffset += Math.max(1, (int) (2 * density));
            // Only the frame needs redrawing for the next step.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
