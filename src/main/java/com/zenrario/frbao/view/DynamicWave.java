/*
 * Animated water fill. Each onDraw paints two translucent sine-wave regions whose surface height
 * follows progress. It then advances both phase offsets and posts the next redraw after
 * FRAME_DELAY, so the view keeps redrawing itself while it is drawn. Both waves share one Paint
 * and one Path, and the colour is switched between them.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页项目的水波：水面高度为项目进度（0~1），两道正弦波左右流动。
 */
public class DynamicWave extends View {

    /** 两道波的颜色 */
    private static final int WAVE_COLOR_FRONT = 0x80FF6A4D;
    private static final int WAVE_COLOR_BACK = 0x40FF6A4D;
    /** 每帧间隔 */
    private static final long FRAME_DELAY = 30L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** 进度 0~1 */
    private double progress;
    private float offsetFront;
    private float offsetBack;

    public DynamicWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicWave(Context context, AttributeSet attrs, double progress) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        setProgress(progress);
    }

    public void setProgress(double progress) {
        // Clamped, so -0.2 becomes 0 and 1.5 becomes 1.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float amplitude = height / 30f;
        // The level is the y of the water surface measured from the top. Progress 0.25 on a 300 px
        // view gives 300 * 0.75 = 225, with an amplitude of 300 / 30 = 10 px.
        float level = (float) (height * (1 - progress));
        paint.setColor(WAVE_COLOR_BACK);
        drawWave(canvas, width, height, level, amplitude, offsetBack);
        paint.setColor(WAVE_COLOR_FRONT);
        drawWave(canvas, width, height, level, amplitude, offsetFront);
        // The front wave moves width/60 per frame and the back width/90, so they drift apart.
        // Because k = 2π/width, the sine repeats every width pixels, and the modulo keeps each
        // offset within one wavelength.
        offsetFront = (offsetFront + width / 60f) % width;
        offsetBack = (offsetBack + width / 90f) % width;
        postInvalidateDelayed(FRAME_DELAY);
    }

    private void drawWave(Canvas canvas, int width, int height, float level, float amplitude, float offset) {
        path.reset();
        path.moveTo(0, height);
        double k = 2 * Math.PI / width;
        // Samples every 4 px. If width is not a multiple of 4, the last sample falls short of the
        // edge. lineTo(width, height) then drops to the bottom-right corner, and close() returns
        // along the bottom to the start.
        for (int x = 0; x <= width; x += 4) {
            path.lineTo(x, (float) (level + amplitude * Math.sin(k * (x + offset))));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
