/*
 * A vertical LinearLayout that shows a window of visibleItems rows, each 40 dp high, centred on
 * currentItem; the row views come from MyWheelAdapter and are recycled. Dragging moves in whole
 * rows: onTouchEvent turns finger travel into steps and calls setCurrentItem. That method clamps
 * or wraps the index, rebuilds the rows and notifies each change listener with the old and new
 * index. Setting the adapter or the visible count clears the rows first, because rebuild only
 * reuses existing children by slot.
 */
package com.zenrario.frbao.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrario.frbao.view.wheel.adapters.MyWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直显示若干项，选中项居中，上下拖动一项高度切换一项
 */
public class WheelView extends LinearLayout {

    private static final int ITEM_HEIGHT_DP = 40;

    private MyWheelAdapter viewAdapter;
    /**
     * Index of the centred item, kept within the adapter's range, or 0 when there are no items.
     */
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean isCyclic = false;
    /**
     * Row height in pixels from 40 dp, which is also the finger travel that moves the selection by
     * one item.
     */
    private int itemHeight;
    /**
     * Finger position that the next step is measured from, advanced only by whole rows.
     */
    private float lastY;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
    }

    public void setViewAdapter(MyWheelAdapter adapter) {
        this.viewAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Clamps the selection to the new count; an index of 5 with a 3-item adapter becomes 2,
        // and an empty adapter gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // Removing the rows makes the new adapter create, and record, its own views instead of
        // receiving the old ones.
        removeAllViews();
        rebuild();
    }

    public MyWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Rows are cleared because rebuild only adds children and never removes them, so a smaller
        // count would leave extra rows behind.
        removeAllViews();
        rebuild();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        // No clearing here: the row count stays the same, and only the indexes shown in the edge
        // rows change.
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps an out-of-range index in a cyclic wheel; with 10 items, -1 becomes 9 and 12
            // becomes 2.
            index = (index % count + count) % count;
        }
        // Listeners fire only on a real change, after the rows already show the new item.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /**
     * 以当前项为中心重新填充可见条目
     */
    private void rebuild() {
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // With 5 visible rows half is 2, so slots 0 to 4 show currentItem-2 to currentItem+2; an
        // even count puts the current item just below the middle.
        int half = visibleItems / 2;
        for (int slot = 0; slot < visibleItems; slot++) {
            int index = currentItem - half + slot;
            // Without cycling, indexes off either end stay out of range, and the adapter gives
            // them an empty row.
            if (isCyclic && count > 0) {
                index = (index % count + count) % count;
            }
            View cached = slot < getChildCount() ? getChildAt(slot) : null;
            View item = viewAdapter.getItem(index, cached, this);
            // Only the centred index is marked selected; in a cyclic wheel with fewer items than
            // rows, a wrapped repeat of that index is marked too.
            item.setSelected(index == currentItem);
            if (cached == null) {
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch is taken from the rows, so they never receive clicks.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking the vertical drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) >= itemHeight) {
                    // Integer division drops the partial row; with 80 px rows, a 170 px drag gives
                    // 2 steps and moves lastY by 160 px, leaving 10 px toward the next step.
                    int steps = (int) (dy / itemHeight);
                    lastY += steps * itemHeight;
                    // Dragging down selects earlier items; past an end of a non-cyclic wheel
                    // setCurrentItem ignores the index, so the selection does not move at all.
                    setCurrentItem(currentItem - steps);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
