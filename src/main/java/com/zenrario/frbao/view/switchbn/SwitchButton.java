/*
 * A CompoundButton that draws itself. The default button drawable and background are removed, and
 * the size defaults to 52 by 32 dp. onDraw paints a rounded track coloured by isChecked, with a
 * white knob at the right end when checked and at the left end otherwise. Toggling on click comes
 * from CompoundButton.
 */
package com.zenrario.frbao.view.switchbn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换开/关，开为橙色底、圆钮在右，关为灰色底、圆钮在左
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = Color.rgb(0xFF, 0x7F, 0x24);
    private static final int COLOR_OFF = Color.rgb(0xDD, 0xDD, 0xDD);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * Pixels per dp, used to turn the fixed dp sizes into pixels.
     */
    private final float density;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 52x32 dp default only where the parent's spec allows it; at
        // density 2 it asks for 104 by 64 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track never exceeds 52x32 dp even when the view is larger.
        float h = Math.min(getHeight(), 32 * density);
        float w = Math.min(getWidth(), 52 * density);
        // The track is pushed to the right edge and centred vertically, so any extra width is left
        // empty on the left.
        float left = getWidth() - w;
        float top = (getHeight() - h) / 2;
        track.set(left, top, left + w, top + h);
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        // The knob radius is 2 dp less than half the track height, leaving a 2 dp ring, and its
        // centre sits half a height in from the chosen end.
        float radius = h / 2 - 2 * density;
        float cx = isChecked() ? track.right - h / 2 : track.left + h / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + h / 2, radius, paint);
    }
}
