/*
 * Renders a path of board cells onto an off-screen bitmap that the view then shows. onSizeChanged
 * creates the bitmap and its canvas at the view's size, and tells an optional listener once they
 * exist. drawPath and clearCanvas write only into that bitmap and do nothing until the first size
 * change. Neither of them invalidates the view, so new pixels appear on the next onDraw.
 */
package com.quadevio.tosdex.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.View;

import java.util.List;

public class DrawPathView extends View {
    private Bitmap bitmap;
    /**
     * Draws into bitmap; replaced on every size change and null until the first one.
     */
    private Canvas canvas;
    private DrawPathView.OnSizeChangedListener sizeChangedListener;

    public DrawPathView(Context context) {
        super(context);
    }

    public void clearCanvas() {
        if (this.canvas == null) {
            return;
        }

        // CLEAR mode with colour 0 makes every pixel transparent instead of painting over them.
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    public void drawPath(List<Integer> blocks) {
        if (this.canvas == null) {
            return;
        }

        // If any entry matches the one before it (compared with ==), the method returns before
        // clearing, so the previously drawn path stays.
        for (int i = 1; i < blocks.size(); i++) {
            if (blocks.get(i) == blocks.get(i - 1)) {
                return;
            }
        }

        clearCanvas();

        Path path = new Path();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);

        float fx1 = 0.0F;
        float fy1 = 0.0F;
        float fx2 = 0.0F;
        float fy2 = 0.0F;

        for (int i = 0; i < blocks.size(); i++) {
            int block = blocks.get(i);
            // The board is a grid of 6 columns and 5 rows; each point is the centre of its cell
            int x = block % 6;
            int y = block / 6;
            // Example on a 600 by 500 canvas: block 14 gives x=2, y=2, so the point is (2.5*100,
            // 2.5*100) = (250, 250).
            float x1 = (float) (((double) x + 0.5D) * (double) this.canvas.getWidth() / 6.0D);
            float y1 = (float) (((double) y + 0.5D) * (double) this.canvas.getHeight() / 5.0D);
            if (i == 0) {
                path.moveTo(x1, y1);
                fx1 = x1;
                fy1 = y1;
                fx2 = x1;
                fy2 = y1;
            } else {
                // Shift revisited blocks so overlapping segments stay visible
                int sameClickTimes = 0;
                // Counts how many earlier entries equal this block, so the n-th revisit gets a
                // larger diagonal offset.
                for (int a = 0; a < i; a++) {
                    if (blocks.get(a) == block) {
                        sameClickTimes += 1;
                    }
                }
                // Reads the stroke width left by the previous segment (6 after the first one), so
                // each repeat moves 12 px; on the first segment Paint's default width applies.
                float moveCoord = paint.getStrokeWidth() * 2.0F * (float) sameClickTimes;
                // Keeps the offset inside half a cell: on a 600 px canvas the limit is 50, so 4
                // repeats (48 + 6 = 54) are clamped to 44.
                if ((double) (moveCoord + paint.getStrokeWidth()) > (double) this.canvas.getWidth() * 0.5D / 6.0D) {
                    moveCoord = (float) ((double) this.canvas.getWidth() * 0.5D / 6.0D - (double) paint.getStrokeWidth());
                }
                x1 += moveCoord;
                y1 += moveCoord;
                path.lineTo(x1, y1);
                // Each segment is stroked black at 10 and then white at 6 on top, giving a white
                // line with a dark outline.
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(10);
                this.canvas.drawPath(path, paint);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(6);
                this.canvas.drawPath(path, paint);
                // Restarting the path at the end point means each segment is stroked once, not the
                // whole path again.
                path.reset();
                path.moveTo(x1, y1);
                // With a single block, this never runs, and the end square stays at the start. An
                // empty list also leaves the start circle at (0, 0).
                if (i == blocks.size() - 1) {
                    fx2 = x1;
                    fy2 = y1;
                }
            }
        }

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setShadowLayer(5, 5, 5, Color.BLACK);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(14.0F);

        // The start marker is a green ring over a wider white ring, with a shadow, at the first
        // point.
        this.canvas.drawCircle(fx1, fy1, 8.0F, circlePaint);

        circlePaint.setColor(Color.GREEN);
        circlePaint.setStrokeWidth(10.0F);
        this.canvas.drawCircle(fx1, fy1, 8.0F, circlePaint);

        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(14.0F);
        // The end marker is a 12 px red square over a wider white one, at the last point after its
        // revisit offset.
        this.canvas.drawRect(fx2 - 6.0F, fy2 - 6.0F, fx2 + 6.0F, fy2 + 6.0F, circlePaint);

        circlePaint.setColor(Color.RED);
        circlePaint.setStrokeWidth(10.0F);
        this.canvas.drawRect(fx2 - 6.0F, fy2 - 6.0F, fx2 + 6.0F, fy2 + 6.0F, circlePaint);
    }

    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, new Paint(4));
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The old bitmap is recycled only after the new bitmap and canvas replace it, so the
        // fields never point at a recycled bitmap.
        Bitmap obmp = this.bitmap;
        this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
        if (obmp != null) {
            obmp.recycle();
        }

        // The listener runs after the new canvas exists, so it can redraw the path that the resize
        // discarded.
        if (this.sizeChangedListener != null) {
            this.sizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
        }

    }

    public void setOnSizeChangedListener(DrawPathView.OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public interface OnSizeChangedListener {
        void onSizeChanged2(int width, int height, int oldWidth, int oldHeight);
    }
}
