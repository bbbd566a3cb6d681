package com.quadevio.libs.imageview.scalable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import com.quadevio.libs.log.AppLogger;

/*
 Usage:
     xml:
         <com.quadevio.libs.imageview.scalable.StanScalableImageView
         android:id="@+id/image_view"
         android:layout_width="match_parent"
         android:layout_height="240dp"
         android:src="@mipmap/test"
         />
     setBitmap:
         StanScalableImageView scalableImageView = findViewById(R.id.image_view);
         scalableImageView.setMinZoom(1f);
         scalableImageView.setMaxZoom(3f);
         int resId = R.mipmap.test;
         scalableImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
 */
public class StanScalableImageView extends ImageView {
    /**
     * Both callbacks report absolute values: the scale is the matrix scale itself, and the center
     * is the image center minus the view center in view pixels, so 0,0 means centered.
     */
    public interface ScalableImageListener {
        void onScaleChanged(float scale);

        void onCenterChanged(float x, float y);
    }

    private ScaleGestureDetector scaleDetector;
    private Matrix matrix = new Matrix();

    /**
     * -1 means "use the fitted scale computed in onMeasure".
     */
    private float initScale = -1;
    private float initCenterX = 0;
    private float initCenterY = 0;

    // Touch mode: 0 none, 1 drag, 2 zoom
    private int touchMode = 0;
    // Last touch point
    private PointF lastTouch = new PointF();
    // Point where the touch started
    private PointF downPoint = new PointF();
    //Specify the minimum and maximum zoom
    private float minZoom = 1f;
    private float maxZoom = 3f;
    // Recording the current zoom
    private float currentScale = 1.0f;

    // Minimum and maximum zoom values calculated from the view size
    private float minScale;
    private float maxScale;
    // Width of the view
    private float viewWidth;
    // Height of the view
    private float viewHeight;
    // Visible image width
    private float visibleWidth;
    // Visible image height
    private float visibleHeight;
    // Original image width
    private float imageWidth;
    // Original image height
    private float imageHeight;
    // Image width after scaling
    private float fittedWidth;
    // Height of image after scaling
    private float fittedHeight;
    // Horizontal alignment offset
    private float horizontalMargin;
    // Vertical alignment offset
    private float verticalMargin;
    // Buffer for the matrix values
    private float[] matrixValues;

    // Whether the image may be enlarged beyond its real size to fit the view
    private boolean fit = false;
    /**
     * True keeps the image inside the view borders, or centered when smaller; false lets it be
     * dragged out until only an edge touches a border.
     */
    private boolean keepCenter = true;
    // Views that receive the touch events when the image is neither dragged nor zoomed
    private View parentView;
    private View grandParentView;

    public StanScalableImageView(Context context) {
        super(context);
        init(context);
    }

    public StanScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StanScalableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ScalableImageListener scalableImageListener = null;

    public void setScalableImageListener(ScalableImageListener scalableImageListener) {
        this.scalableImageListener = scalableImageListener;
    }

    private String tag = "StanScalableImageView";

    /**
     * The MATRIX scale type is what makes setImageMatrix take effect.
     */
    private void init(Context context) {
        super.setScaleType(ScaleType.CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        // Set the listener for touch events
        setOnTouchListener(new TouchListener());
    }

    /**
     * Listener for touching view
     */
    private class TouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            AppLogger.logEnter(tag);
            // Fed first so onScaleBegin can set touchMode to 2 before the switch reads it.
            scaleDetector.onTouchEvent(event);
            //Record the current offset
            matrix.getValues(matrixValues);
            float x = matrixValues[Matrix.MTRANS_X];
            float y = matrixValues[Matrix.MTRANS_Y];
            // Current touch point
            PointF curPoint = new PointF(event.getX(), event.getY());

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouch.set(event.getX(), event.getY());
                    downPoint.set(lastTouch);
                    // Drag is enabled only if the scaled image exceeds the view by more than 5%.
                    // With a 1000px wide view, the image must be wider than 1050px.
                    if (imageWidth * currentScale > (viewWidth * 1.05)) {
                        touchMode = 1;
                    } else if (imageHeight * currentScale > (viewHeight * 1.05)) {
                        touchMode = 1;
                    }
                    if (!keepCenter) {
                        touchMode = 1;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Control dragging only in drag mode
                    if (touchMode == 1) {
                        // Calculate the difference between two touch points
                        float deltaX = curPoint.x - lastTouch.x;
                        float deltaY = curPoint.y - lastTouch.y;
                        // Set the real displayed image size (width and height with scaling ratio)
                        float scaleWidth = Math.round(imageWidth * currentScale);
                        float scaleHeight = Math.round(imageHeight * currentScale);

                        // Keep the image centered or within the view borders
                        if (keepCenter) {
                            if (scaleWidth < viewWidth) {
                                // Puts the left edge at (viewWidth - scaled) / 2. With a 1000px
                                // view and a 600px image, it lands at 200.
                                deltaX = horizontalMargin - x - (imageWidth * currentScale - fittedWidth) / 2;
                                // Set horizontal drag
                            } else if (deltaX > 0 && (x + deltaX) > 0) {
                                deltaX = -x;
                            } else if (deltaX < 0 && (x + deltaX + scaleWidth) < viewWidth) {
                                deltaX = viewWidth - x - scaleWidth;
                            }
                            // Set vertical drag
                            if (scaleHeight < viewHeight) {
                                deltaY = verticalMargin - y - (imageHeight * currentScale - fittedHeight) / 2;
                            } else if (deltaY > 0 && (y + deltaY) > 0) {
                                deltaY = -y;
                            } else if (deltaY < 0 && (y + deltaY + scaleHeight) < viewHeight) {
                                deltaY = viewHeight - y - scaleHeight;
                            }
                        } else {
                            // The image may leave the view, but at least its edge stays on a view
                            // border.
                            float layoutX = x + deltaX;
                            // Left border processing
                            if (layoutX + scaleWidth < 0) {
                                deltaX = -scaleWidth - x;
                                // Right border processing
                            } else if (layoutX > viewWidth) {
                                deltaX = viewWidth - x;
                            }
                            float layoutY = y + deltaY;
                            // Top border processing
                            if (layoutY + scaleHeight < 0) {
                                deltaY = -scaleHeight - y;
                                // Bottom border processing
                            } else if (layoutY > viewHeight) {
                                deltaY = viewHeight - y;
                            }
                        }
                        // Post-translation keeps the current scale and adds the offset in view
                        // pixels.
                        matrix.postTranslate(deltaX, deltaY);
                        lastTouch.set(curPoint.x, curPoint.y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchMode == 1) {
                        if (scalableImageListener != null) {
                            matrix.getValues(matrixValues);
                            // With x -200, a 1400px image and a 1000px view: -200 + 700 - 500 = 0,
                            // so centered.
                            float middleX = (matrixValues[Matrix.MTRANS_X] + imageWidth * currentScale / 2) - viewWidth / 2;
                            float middleY = (matrixValues[Matrix.MTRANS_Y] + imageHeight * currentScale / 2) - viewHeight / 2;
                            scalableImageListener.onCenterChanged(middleX, middleY);
                        }
                    }
                    touchMode = 0;
                    // Treat a touch that barely moved as a click
                    int dx = (int) Math.abs(curPoint.x - downPoint.x);
                    int dy = (int) Math.abs(curPoint.y - downPoint.y);
                    if (dx < 3 && dy < 3) {
                        performClick();
                    }
                    break;
                // Lifting a finger ends drag and zoom; the next ACTION_DOWN decides again.
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    break;
            }

            setImageMatrix(matrix);
            // Redraw image
            invalidate();
            // The event is changed in place to the target's coordinates before forwarding.
            if (touchMode == 0) {
                if (grandParentView != null) {
                    if (parentView != null) {
                        event.setLocation(event.getX() + getLeft() + parentView.getLeft() - grandParentView.getLeft(), event.getY() + getTop() + parentView.getTop() - grandParentView.getTop());
                    } else {
                        event.setLocation(event.getX() + getLeft() - grandParentView.getLeft(), event.getY() + getTop() - grandParentView.getTop());
                    }
                    grandParentView.onTouchEvent(event);
                } else if(parentView!=null) {
                    event.setLocation(event.getX() + getLeft() - parentView.getLeft(), event.getY() + getTop() - parentView.getTop());
                    parentView.onTouchEvent(event);
                }
            }
            // Always consumed, so the view sees the whole gesture.
            return true;
        }
    }

    /**
     * Recomputed on every measure, so any layout pass resets zoom and pan to the initial state.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Record the size of the display window
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Calculate the scale at which the image fits the view
        float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);

        // If fit is false, the image is not enlarged beyond its real size
        if (!fit && !(scale < 1f)) {
            scale = 1f;
        }

        // The zoom limits are relative to the fitted scale: minZoom 1 and maxZoom 3 at scale 0.5
        // allow 0.5 to 1.5.
        minScale = minZoom * scale;
        maxScale = maxZoom * scale;

        // Reset matrix
        matrix.reset();
        // initScale replaces the starting scale but not the limits.
        currentScale = initScale == -1 ? scale : initScale;
        matrix.setScale(currentScale, currentScale);
        setImageMatrix(matrix);

        // Record the scaled image width
        fittedWidth = imageWidth * currentScale;
        // Record the scaled image height
        fittedHeight = imageHeight * currentScale;

        // Set the top and left offset, that is, calculate the x and y lengths of the scaled image when the imageView window is not filled
        verticalMargin = (viewHeight - imageHeight * currentScale);
        horizontalMargin = (viewWidth - fittedWidth);

        verticalMargin /= 2;
        horizontalMargin /= 2;

        matrix.getValues(matrixValues);
        float x = matrixValues[Matrix.MTRANS_X];
        float y = matrixValues[Matrix.MTRANS_Y];
        // Unified setting: X axis offset is horizontalMargin-x; Y axis offset is verticalMargin-y
        matrix.postTranslate(horizontalMargin - x, verticalMargin - y);
        matrix.getValues(matrixValues);
        // Added after centering, in view pixels.
        matrix.postTranslate(initCenterX, initCenterY);

        // Get the size of the image part after scaling
        visibleWidth = viewWidth - 2 * horizontalMargin;
        visibleHeight = viewHeight - 2 * verticalMargin;

        setImageMatrix(matrix);
    }

    /**
     * Inner internal listener class for zoom gestures
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Mode 2 stops the ACTION_MOVE drag branch during a pinch; the focus point becomes the
            // pan reference.
            touchMode = 2;
            lastTouch.set(detector.getFocusX(), detector.getFocusY());
            downPoint.set(lastTouch);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float newFactor = currentScale;
            // On overshoot, the factor is recomputed so the scale ends exactly at the limit. At
            // 2.8 with a factor of 1.2, 3.36 becomes 3 and the factor 3 / 2.8 ≈ 1.071.
            currentScale *= scaleFactor;
            if (currentScale > maxScale) {
                currentScale = maxScale;
                scaleFactor = maxScale / newFactor;
            } else if (currentScale < minScale) {
                currentScale = minScale;
                scaleFactor = minScale / newFactor;
            }

            // While the image is small on either axis, it scales around the view center; otherwise
            // it scales around the fingers' focus.
            if (keepCenter && ((imageWidth * currentScale) <= viewWidth || (imageHeight * currentScale) <= viewHeight)) {
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            } else {
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }

            // Check if the distance needs to be adjusted after zooming
            matrix.getValues(matrixValues);
            float x = matrixValues[Matrix.MTRANS_X];
            float y = matrixValues[Matrix.MTRANS_Y];
            // Size after setting scaling
            float scaleWidth = Math.round(imageWidth * currentScale);
            float scaleHeight = Math.round(imageHeight * currentScale);
            if (keepCenter) {
                // When zooming out, move the image back to the borders or to the center
                if (currentScale < newFactor) {
                    // Gap on the left: align to the left border
                    if (x > 0.0f && x + scaleWidth > viewWidth) {
                        matrix.postTranslate(-x, 0);
                        // Gap on the right: align to the right border
                    } else if (x < 0.0f && x + scaleWidth < viewWidth) {
                        matrix.postTranslate(viewWidth - x - scaleWidth, 0);
                        // Narrower than the view: center horizontally
                    } else if (x > 0.0f && x + scaleWidth < viewWidth) {
                        matrix.postTranslate((viewWidth - scaleWidth) / 2 - x, 0);
                    }
                    // Gap at the top: align to the top border
                    if (y > 0.0f && y + scaleHeight > viewHeight) {
                        matrix.postTranslate(0, -y);
                        // Gap at the bottom: align to the bottom border
                    } else if (y < 0.0f && y + scaleHeight < viewHeight) {
                        matrix.postTranslate(0, viewHeight - y - scaleHeight);
                        // Shorter than the view: center vertically
                    } else if (y > 0.0f && y + scaleHeight < viewHeight) {
                        matrix.postTranslate(0, (viewHeight - scaleHeight) / 2 - y);
                    }
                } else {
                    // Zooming in: movement of the focus pans the image, clamped like a drag.
                    float middleX = detector.getFocusX();
                    float middleY = detector.getFocusY();
                    PointF currentPoint = new PointF(middleX, middleY);

                    float dx = currentPoint.x - lastTouch.x;
                    float dy = currentPoint.y - lastTouch.y;
                    lastTouch.set(currentPoint.x, currentPoint.y);
                    // No drag while the scaled image is narrower than the view
                    if (scaleWidth < viewWidth) {
                        return true;
                    } else if (dx > 0 && (x + dx) > 0) {
                        dx = -x;
                    } else if (dx < 0 && (x + dx + scaleWidth) < viewWidth) {
                        dx = viewWidth - x - scaleWidth;
                    }

                    // No drag while the scaled image is shorter than the view
                    if (scaleHeight < viewHeight) {
                        return true;
                    } else if (dy > 0 && (y + dy) > 0) {
                        dy = -y;
                    } else if (dy < 0 && (y + dy + scaleHeight) < viewHeight) {
                        dy = viewHeight - y - scaleHeight;
                    }
                    // Set drag
                    matrix.postTranslate(dx, dy);
                }
            } else {
                // Image moved out on the left
                if (x + scaleWidth < 0) {
                    matrix.postTranslate(-scaleWidth - x, 0);
                    // Image moved out on the right
                } else if (x > viewWidth) {
                    matrix.postTranslate(viewWidth - x, 0);
                }
                if (y + scaleHeight < 0) {
                    matrix.postTranslate(0, -scaleHeight - y);
                } else if (y > viewHeight) {
                    matrix.postTranslate(0, viewHeight - y);
                }
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // Reported once per pinch, not on every scale step.
            if (scalableImageListener != null) {
                scalableImageListener.onScaleChanged(currentScale);
                matrix.getValues(matrixValues);
                float middleX = (matrixValues[Matrix.MTRANS_X] + imageWidth * currentScale / 2) - viewWidth / 2;
                float middleY = (matrixValues[Matrix.MTRANS_Y] + imageHeight * currentScale / 2) - viewHeight / 2;
                scalableImageListener.onCenterChanged(middleX, middleY);
            }
        }
    }

    public void setFit(boolean fit) {
        this.fit = fit;
    }

    public void setGrandParentView(View grandParentView){
        this.grandParentView = grandParentView;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // bm must not be null. The size is kept for the next onMeasure.
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The intrinsic size is -1 for drawables that have none.
        if (drawable != null) {
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        imageWidth = getResources().getDrawable(resId).getIntrinsicWidth();
        imageHeight = getResources().getDrawable(resId).getIntrinsicHeight();
    }

    /**
     * The center offsets and initial scale take effect on the next onMeasure.
     */
    public void setInitCenterX(float initCenterX) {
        this.initCenterX = initCenterX;
    }

    public void setInitCenterY(float initCenterY) {
        this.initCenterY = initCenterY;
    }

    public void setInitScale(float initScale) {
        this.initScale = initScale;
    }

    public void setKeepCenter(boolean keepCenter) {
        this.keepCenter = keepCenter;
    }

    /**
     * The zoom limits take effect on the next onMeasure.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

}
