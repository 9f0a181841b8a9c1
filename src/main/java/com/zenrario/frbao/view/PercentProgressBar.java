/*
 * A bar-and-label view. onMeasure sizes the height from the label's text size. onDraw splits the
 * width into a rounded grey track, a fill proportional to progress, and the percentage text at the
 * right. One Paint serves both bars and the text.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条，右侧显示百分比（0-100）
 */
public class PercentProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public PercentProgressBar(Context context) {
        this(context, null);
    }

    public PercentProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 is scaled with scaledDensity, so the label follows the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param progress 百分比，超出 0-100 时取边界值
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 1.6 times the text size plus vertical padding. At scaledDensity 2 that is
        // 24 * 1.6 = 38 px before padding, and resolveSize applies the parent's height spec.
        int height = (int) (paint.getTextSize() * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rounds to two decimals: 33.333 becomes 3333 / 100 = 33.33, shown as "33.33%", while 50
        // shows as "50.0%".
        String text = (Math.round(progress * 100) / 100f) + "%";
        float textWidth = paint.measureText(text);
        // The track ends 8 px left of the label, so a wider label shortens the track.
        float barRight = getWidth() - getPaddingRight() - textWidth - 8;
        float barLeft = getPaddingLeft();
        float barHeight = getHeight() / 4f;
        float top = (getHeight() - barHeight) / 2;
        rect.set(barLeft, top, barRight, top + barHeight);
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
        // The same rect is reused with its right edge moved, so progress 40 fills 40% of the track
        // length.
        rect.right = barLeft + (barRight - barLeft) * progress / 100f;
        paint.setColor(Color.rgb(0xF1, 0x5A, 0x4A));
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
        // This baseline centres the text vertically: ascent is negative, so (height - ascent -
        // descent) / 2 places the glyph box in the middle of the view.
        canvas.drawText(text, barRight + 8, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
    }
}
