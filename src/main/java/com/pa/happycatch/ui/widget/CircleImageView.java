/*
 * Each onDraw turns the drawable into a bitmap, caching it until the drawable changes, scales it
 * so it covers the padded content box, and paints a circle filled with that bitmap through a
 * shader.
 */
package com.pa.happycatch.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: draws its image center-cropped into the largest circle that fits the view.
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private Drawable shaderDrawable;
    /**
     * Cached bitmap for shaderDrawable; it is replaced when getDrawable returns a different
     * object.
     */
    private Bitmap bitmap;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Content box inside the padding; the circle and the crop use this box, not the whole
        // view.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing to draw before layout or without an image, so the superclass drawing is skipped
        // too.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // Conversion is costly, so it runs only for a new drawable; an image changed inside the
        // same drawable object is not picked up.
        if (drawable != shaderDrawable || bitmap == null) {
            bitmap = toBitmap(drawable, width, height);
            shaderDrawable = drawable;
        }
        // Kept as a guard for a failed conversion, so the code after it always has a bitmap.
        if (bitmap == null) {
            return;
        }
        // center crop the bitmap into the content box
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The larger of the two scales makes the bitmap cover the box, cropping the overflow; for
        // a 100x100 box and a 200x100 bitmap the scale is max(0.5, 1) = 1.
        shaderMatrix.setScale(scale, scale);
        // Centres the scaled bitmap; in that example x = 0 + (100 - 200) / 2 = -50, so the middle
        // 100 pixels fill the circle.
        shaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
        // CLAMP repeats edge pixels if the circle ever reaches past the bitmap; with the covering
        // scale it does not.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        // The radius is half the shorter side, so a non-square box gets the largest circle that
        // fits, centred.
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, paint);
    }

    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        // A BitmapDrawable's own bitmap is reused without copying or drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables (colours, shapes, transitions) are drawn once at their own size, or the
        // view's size when they have none.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // ARGB_8888 keeps transparent areas of the drawable transparent in the circle.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The bounds are set to the bitmap size so the drawable fills it exactly.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return result;
    }
}
