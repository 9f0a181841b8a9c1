/*
 * A ring progress indicator. onDraw strokes a full grey circle, then a coloured arc over it whose
 * sweep is progress out of 100, starting at the top and running clockwise. Both share one Paint
 * whose colour is switched between the calls. setProgress clamps the value and uses
 * postInvalidate, so it may be called off the UI thread.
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
 * 项目列表的圆环进度：灰色底环上按进度(0-100)画彩色圆弧，中间的文字由所在行的布局给出
 */
public class EnergyRoundProgressBar extends View {

    private static final float MAX = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * 底环颜色
     */
    private int roundColor = Color.parseColor("#E5E5E5");
    /**
     * 进度圆弧颜色
     */
    private int roundProgressColor = Color.parseColor("#FF5A5F");
    private float progress;

    public EnergyRoundProgressBar(Context context) {
        this(context, null);
    }

    public EnergyRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float roundWidth = 2 * density;
        int size = Math.min(getWidth(), getHeight());
        float centre = size / 2f;
        // The radius leaves one stroke width inside the shorter side; since a stroke is centred on
        // its path, half of that is spare margin. centre is taken from the shorter side, so in a
        // non-square view the ring sits in the top-left square.
        float radius = centre - roundWidth;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(centre, centre, radius, paint);

        paint.setColor(roundProgressColor);
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
        // -90 degrees is twelve o'clock. Progress 25 sweeps 360 * 25 / 100 = 90 degrees, ending at
        // three o'clock.
        canvas.drawArc(oval, -90, 360 * progress / MAX, false, paint);
    }

    /**
     * 设置进度，超出0-100时取边界值
     */
    public synchronized void setProgress(float progress) {
        // Clamps to the range, so -5 becomes 0 and 130 becomes 100.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > MAX) {
            progress = MAX;
        }
        this.progress = progress;
        postInvalidate();
    }

    public synchronized float getProgress() {
        return progress;
    }

    public void setCricleProgressColor(int color) {
        this.roundProgressColor = color;
        postInvalidate();
    }

    /**
     * 圆环中间不画文字，文字颜色不再使用
     */
    public void setTextColor(int color) {
    }
}
