/*
 * Builds and positions views inside a RelativeLayout from coordinates and sizes given as fractions
 * of a design width and height in pixels. Every factory method turns its fractions into
 * RelativeLayout params with left and top margins through toScaledWidth and toScaledHeight. Image
 * and background resources go through decodeSampledResource. That method opens the resource twice
 * and hands both streams to decodeSampledBitmap, which shrinks the bitmap by a power of two to
 * about the target size before it is set on the view.
 */
package com.quadevio.libs.weight;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.lang.reflect.Field;

import shared.base.util.io.StreamUtil;

/**
 * Utilities for laying out views with positions and sizes given as fractions
 * of a design width and height.
 */
public class LayoutScaler {
    public Activity activity;
    public RelativeLayout layout;
    /**
     * Design size in pixels; every fraction passed to the methods below is multiplied by one of
     * these.
     */
    public int designHeight;
    public int designWidth;
    
    /**
     * @param activity The parent activity.
     * @param layout The parent layout.
     */
    public LayoutScaler(Activity activity, RelativeLayout layout, int designWidth, int designHeight) {
        this.activity = activity;
        this.layout = layout;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        // Forces the parent layout to the design size; the layout must already carry layout
        // params, since they are changed in place rather than replaced.
        if (layout != null) {
            layout.getLayoutParams().width = designWidth;
            layout.getLayoutParams().height = designHeight;
        }
    }
    
    /**
     * Truncates toward zero: with designHeight 1920, 0.25f gives 480 and 0.3333f gives 639.
     */
    public int toScaledHeight(float h) {
        return (int) (h * designHeight);
    }
    public int toScaledWidth(float w) {
        return (int) (w * designWidth);
    }
    
    /**
     * Decodes a bitmap sampled down by a power of two so that it roughly fits the target size.
     *
     * @param srcFactoryStream stream used to read the image bounds
     * @param srcStream stream used to decode the bitmap
     * @param targetWidth target width in pixels
     * @param targetHeight target height in pixels
     * @return the decoded bitmap
     */
    public Bitmap decodeSampledBitmap(InputStream srcFactoryStream, InputStream srcStream, int targetWidth, int targetHeight){
        System.gc();
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        
        try {
            // Sets inNativeAlloc through reflection where the platform's Options class has such a
            // public field. When the field is absent, the exception is ignored and decoding goes
            // on without it.
            Field field = BitmapFactory.Options.class.getField("inNativeAlloc");
            field.setBoolean(options, true);
        } catch (Exception e) {
        }
        
        // This first pass reads only the image size from srcFactoryStream. It consumes that
        // stream, which is why the pixels are decoded from the separate srcStream.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(srcFactoryStream, null, options);
        
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        
        // Determine how much to scale down the image
        int inSampleSize = 1;
        // An image that already fits the target in both dimensions keeps inSampleSize 1, so
        // nothing is scaled up.
        if(imageWidth > targetWidth || imageHeight > targetHeight) {
            // Use the larger of the two ratios
            float scaleWidth = ((float)imageWidth) / ((float)targetWidth);
            float scaleHeight = ((float)imageHeight) / ((float)targetHeight);
            float scale;
            if (scaleWidth > scaleHeight) {
                scale = scaleWidth;
            } else {
                scale = scaleHeight;
            }
            
            int scaleFactor = 0;
            // Picks the largest power of two whose double is still below 1.2 times the larger
            // ratio. Example: a 2000x1000 image with a 500x500 target gives ratios 4 and 2, so 1.2
            // * scale is 4.8. Doubles 2 and 4 are below 4.8 and 8 is not, so inSampleSize is 4 and
            // the image decodes at 500x250. A ratio of 3 gives 3.6, which stops at inSampleSize 2.
            while (Math.pow(2, scaleFactor + 1) < 1.2 * scale) {
                scaleFactor++;
            }
            inSampleSize = (int)Math.pow(2, scaleFactor);
        }
        
        // Decode bitmap with inSampleSize set
        options.inSampleSize = inSampleSize;
        
        options.inPurgeable = true;
        
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(srcStream, null, options);
    }
    
    /**
     * Positions an existing view by replacing its layout params and returns that same view.
     */
    public View placeView(float left, float top, float width, float height, View v) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            toScaledWidth(width),
            toScaledHeight(height));
        
        params.leftMargin = toScaledWidth(left);
        params.topMargin = toScaledHeight(top);
        
        v.setLayoutParams(params);
        return v;
    }
    
    public Button createButton(float left, float top, float width, float height, int bgResource) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            toScaledWidth(width),
            toScaledHeight(height));
        params.leftMargin = toScaledWidth(left);
        params.topMargin = toScaledHeight(top);
        
        Button button = new Button(activity);
        button.setLayoutParams(params);
        // -1 means no background; otherwise the image is decoded for the button's pixel size taken
        // from the params just set.
        if (bgResource != -1) {
            Bitmap b = decodeSampledResource(
                bgResource,
                button.getLayoutParams().width,
                button.getLayoutParams().height);
            button.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),b));
        }
        return button;
    }
    
    /**
     * Uses CENTER scaling and decodes the image at the view's own pixel size.
     */
    public ImageView createImageView(float draw_left, float draw_top, float residual_width, float residual_height, int bitResource, int bgResource) {
        return createImageViewSized(draw_left, draw_top,
            residual_width, residual_height, bitResource, bgResource,
            -1, -1, ScaleType.CENTER);
    }
    
    public ImageView createImageViewSized(float draw_left, float draw_top, float residual_width, float residual_height, int bitResource, int bgResource, float imgWidth, float imgHeight, ScaleType scaleType) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            toScaledWidth(residual_width),
            toScaledHeight(residual_height));
        params.leftMargin = toScaledWidth(draw_left);
        params.topMargin = toScaledHeight(draw_top);
        
        ImageView imgView = new ImageView(activity);
        imgView.setLayoutParams(params);
        imgView.setScaleType(scaleType);
        if (bitResource != -1) {
            // -1 in either image dimension means decode at the view's pixel size; otherwise
            // imgWidth and imgHeight are design fractions converted through toScaledWidth and
            // toScaledHeight.
            if ((imgWidth == -1) || (imgHeight == -1)) {
                setImageResource(imgView, bitResource);
            } else{
                setImageResourceScaled(imgView, bitResource, imgWidth, imgHeight);
            }
        }
        if (bgResource != -1) {
            Bitmap b = decodeSampledResource(
                bgResource,
                imgView.getLayoutParams().width,
                imgView.getLayoutParams().height);
            imgView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),b));
        }
        return imgView;
    }
    
    public ImageView createScaledImageView(float draw_left, float draw_top, float residual_width, float residual_height, int bitResource, int bgResource, ScaleType scaleType) {
        return createImageViewSized(draw_left, draw_top,
            residual_width, residual_height, bitResource, bgResource,
            -1, -1, scaleType);
    }
    
    /**
     * Passes -1 for both resources, so only a sized and positioned view is created.
     */
    public ImageView createEmptyImageView(float draw_left, float draw_top, float residual_width, float residual_height, ScaleType scaleType) {
        return createImageViewSized(draw_left, draw_top,
            residual_width, residual_height, -1, -1,
            -1, -1, scaleType);
    }
    
    public Button createDefaultButton(float left, float top, float width, float height) {
        return createButton(left, top, width, height, -1);
    }
    
    /**
     * Positioned like the other views; the AutoResizeToCorpInsideTextView fits its font to these
     * bounds when it is laid out.
     */
    public AutoResizeToCorpInsideTextView createTextView(float left, float top, float width, float height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            toScaledWidth(width),
            toScaledHeight(height));
        params.leftMargin = toScaledWidth(left);
        params.topMargin = toScaledHeight(top);
            
        AutoResizeToCorpInsideTextView text = new AutoResizeToCorpInsideTextView(activity);
        text.setLayoutParams(params);
        return text;
    }
    
    public FrameLayout createFrameLayout(float left, float top, float width, float height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            toScaledWidth(width),
            toScaledHeight(height));
        params.leftMargin = toScaledWidth(left);
        params.topMargin = toScaledHeight(top);
        FrameLayout layout = new FrameLayout(activity);
        layout.setLayoutParams(params);
        return layout;
    }
    
    public RelativeLayout createRelativeLayout(float left, float top, float width, float height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            toScaledWidth(width),
            toScaledHeight(height));
        params.leftMargin = toScaledWidth(left);
        params.topMargin = toScaledHeight(top);
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(params);
        return layout;
    }
    
    /**
     * targetWidth and targetHeight are design fractions here, whereas setBackgroundBitmap and
     * setImageStream take pixel sizes.
     */
    public void setBackgroundResource(View v, int res, float targetWidth, float targetHeight) {
        v.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),
            decodeSampledResource(res,
                toScaledWidth(targetWidth),
                toScaledHeight(targetHeight))));
    }
    
    /**
     * The caller supplies two streams over the same image, one used up by the size pass and one by
     * the decode, and keeps the job of closing them.
     */
    public void setBackgroundBitmap(View v, InputStream srcFactoryStream, InputStream srcStream, int targetWidth, int targetHeight) {
        Bitmap b = decodeSampledBitmap(
            srcFactoryStream,
            srcStream,
            targetWidth,
            targetHeight);
        v.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),b));
    }
    
    /**
     * Decodes at the pixel size in the view's current layout params, so params must be set before
     * this call.
     */
    public void setImageResource(ImageView v, int res) {
        v.setImageBitmap(decodeSampledResource(res,
            v.getLayoutParams().width,
            v.getLayoutParams().height));
    }
    
    public void setImageResourceScaled(ImageView v, int res, float targetWidth, float targetHeight) {
        v.setImageBitmap(decodeSampledResource(res,
            toScaledWidth(targetWidth),
            toScaledHeight(targetHeight)));
    }
    
    public void setImageStream(ImageView v, InputStream srcFactoryStream, InputStream srcStream, int targetWidth, int targetHeight) {
        Bitmap b = decodeSampledBitmap(
            srcFactoryStream,
            srcStream,
            targetWidth,
            targetHeight);
        v.setImageBitmap(b);
    }
    
    private Bitmap decodeSampledResource(int res, int targetWidth, int targetHeight) {
        // Two separate streams over the same raw resource are needed because the bounds pass
        // consumes the first. Both are closed in the finally block, also when decoding throws.
        InputStream factoryStream = activity.getResources().openRawResource(res);
        InputStream stream = null;
        try {
            stream = activity.getResources().openRawResource(res);
            return decodeSampledBitmap(factoryStream, stream, targetWidth, targetHeight);
        } finally {
            StreamUtil.closeQuietly(factoryStream);
            StreamUtil.closeQuietly(stream);
        }
    }
}
