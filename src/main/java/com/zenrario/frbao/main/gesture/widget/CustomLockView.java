/*
 * Draws a centered 3x3 grid of dots and records, in order and without repeats, the dots the finger
 * touches. When the finger lifts, the recorded dots become an int array. The array is checked for
 * length and, in verify mode, compared with the stored pattern before the listeners are called.
 * Positions are recomputed from the current size on every use. The path clears at once on success,
 * or 500 ms later on error so the red path can be seen.
 */
package com.zenrario.frbao.main.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrario.frbao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 九宫格手势密码控件，点的序号0-8按行排列。
 * status 0：设置手势，每画完一次（至少连4个点）回调onComplete；
 * status 1：验证手势，与setmIndexs设置的密码一致回调onComplete，不一致则错误次数减一并回调onError。
 * 连接不足4个点时通过IchangeInfo提示，不计错误次数。
 */
public class CustomLockView extends View {

    public static final int MIN_POINTS = 4;

    public interface OnCompleteListener {
        /**
         * 手势绘制完成（设置模式）或验证正确（验证模式）
         */
        void onComplete(int[] indexs);

        /**
         * 验证模式下手势错误
         */
        void onError();
    }

    public interface IchangeInfo {
        void changeError(String errorInfo);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indexes of the dots touched in this drawing, in touch order; addPoint keeps each index at
     * most once.
     */
    private final List<Integer> current = new ArrayList<Integer>();
    /**
     * Empty until setmIndexs is called, so in verify mode every drawing of enough points is a
     * mismatch until then.
     */
    private int[] mIndexs = new int[0];
    /**
     * Lowered on every verify mismatch; the view never acts on its value, and callers read it with
     * getErrorTimes.
     */
    private int errorTimes = 5;
    private int status = 0;
    private boolean isShow = true;
    private boolean isError = false;
    /**
     * -1 means no finger is down, which turns off the line to the finger in onDraw.
     */
    private float moveX = -1, moveY = -1;
    private OnCompleteListener onCompleteListener;
    private IchangeInfo mIchangeInfo;

    public CustomLockView(Context context) {
        this(context, null);
    }

    public CustomLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels, for example 12 px at density 3.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setmIndexs(int[] mIndexs) {
        this.mIndexs = mIndexs;
    }

    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    public int getErrorTimes() {
        return errorTimes;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void setmIchangeInfo(IchangeInfo mIchangeInfo) {
        this.mIchangeInfo = mIchangeInfo;
    }

    /**
     * 清除当前绘制的手势
     */
    public void clearCurrent() {
        current.clear();
        isError = false;
        moveX = moveY = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows width when unconstrained and is otherwise capped at it: width 900 with at
        // most 1200 high gives 900 by 900.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    private float cell() {
        // One third of the shorter side, e.g. 300 for a 900 by 1000 view.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        // The offsets center the grid; index 5 is column 2, row 1, so in a 900 by 900 view its
        // center is (750, 450).
        return (getWidth() - cell() * 3) / 2 + cell() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return (getHeight() - cell() * 3) / 2 + cell() * (index / 3 + 0.5f);
    }

    private int hit(float x, float y) {
        // The hit radius of 0.35 cell is a bit wider than the drawn 0.3, and two such circles
        // never overlap, so at most one dot matches.
        float radius = cell() * 0.35f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a new drawing, wiping any path still shown from the last one.
                clearCurrent();
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                addPoint(event.getX(), event.getY());
                // The trail is dropped before finishing so the path no longer ends at the finger.
                moveX = moveY = -1;
                finishDraw();
                break;
            case MotionEvent.ACTION_CANCEL:
                clearCurrent();
                break;
            default:
                break;
        }
        // Returning true keeps the move and up events coming to this view.
        return true;
    }

    private void addPoint(float x, float y) {
        moveX = x;
        moveY = y;
        int index = hit(x, y);
        // Only dots that a touch sample lands on are added; a dot passed over between two samples
        // is not filled in.
        if (index >= 0 && !current.contains(index)) {
            current.add(index);
        }
        invalidate();
    }

    private void finishDraw() {
        // A touch that hit no dot produces no callback at all.
        if (current.isEmpty()) {
            return;
        }
        int[] indexs = new int[current.size()];
        for (int i = 0; i < indexs.length; i++) {
            indexs[i] = current.get(i);
        }
        // Length is checked first, so a short drawing in verify mode neither counts as an error
        // nor lowers errorTimes.
        if (indexs.length < MIN_POINTS) {
            isError = true;
            if (mIchangeInfo != null) {
                mIchangeInfo.changeError(getResources().getString(R.string.gesture_too_short));
            }
        } else if (status == 1 && !Arrays.equals(indexs, mIndexs)) {
            isError = true;
            errorTimes--;
            if (onCompleteListener != null) {
                onCompleteListener.onError();
            }
        } else if (onCompleteListener != null) {
            onCompleteListener.onComplete(indexs);
        }
        // On error the red path stays 500 ms before clearing; on success it clears at once.
        if (isError) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearCurrent();
                }
            }, 500);
        } else {
            clearCurrent();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cell() * 0.3f;
        int lineColor = isError ? Color.RED : Color.rgb(0xFF, 0x7F, 0x24);
        for (int i = 0; i < 9; i++) {
            // With isShow false no dot looks selected and no lines are drawn, so the pattern stays
            // hidden.
            boolean selected = isShow && current.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(selected ? lineColor : Color.LTGRAY);
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), radius / 3, paint);
            }
        }
        if (!isShow || current.isEmpty()) {
            return;
        }
        paint.setColor(lineColor);
        for (int i = 1; i < current.size(); i++) {
            int a = current.get(i - 1), b = current.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint);
        }
        // While drawing, a line runs from the last dot to the finger.
        if (moveX >= 0) {
            int last = current.get(current.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), moveX, moveY, paint);
        }
    }
}
