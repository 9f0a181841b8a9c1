/*
 * Draws the image as a circle by painting a disc with a bitmap shader instead of letting ImageView
 * draw the drawable. onDraw gets a bitmap from the current drawable through getBitmap. It then
 * works out a centre-crop scale and offset inside the padded area and loads them into
 * shaderMatrix. Finally it paints the inscribed circle, reusing the same Paint and Matrix on every
 * draw.
 */
package com.zenrario.frbao.view;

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
 * 圆形头像：图片按中心裁剪铺满，只画出内切圆部分
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no drawable or no room is left after padding.
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale;
        float dx = 0;
        float dy = 0;
        // Compares aspect ratios by cross-multiplying. For example, a 200x100 bitmap in a 100x100
        // area gives 20000 > 10000, so it is wider. The scale is 100/100 = 1 to fit the height,
        // and dx = (100 - 200) * 0.5 = -50 crops both sides equally.
        if (bitmap.getWidth() * height > width * bitmap.getHeight()) {
            scale = height / (float) bitmap.getHeight();
            dx = (width - bitmap.getWidth() * scale) * 0.5f;
        } else {
            scale = width / (float) bitmap.getWidth();
            dy = (height - bitmap.getHeight() * scale) * 0.5f;
        }
        // Reset first so no transform from an earlier draw survives. The translate is applied
        // after the scale, so dx, dy and the padding are in view pixels.
        shaderMatrix.set(null);
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx + getPaddingLeft(), dy + getPaddingTop());
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        // The radius follows the shorter side, so a non-square area shows a circle centred in it
        // rather than an ellipse.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, bitmapPaint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A non-bitmap drawable is rendered into a new bitmap at its intrinsic size on every draw.
        // The floor of 1 covers drawables that report -1 for no intrinsic size, which createBitmap
        // would reject.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
