/*
 * A ViewPager that can scale pages during a swipe. Adapters register each page's Fragment or View
 * by position in mObjs. onPageScrolled looks up the page at position and the one to its right and,
 * when the effect is ZoomIn, scales them with zoom. It then lets ViewPager do its normal scrolling
 * work. With Standard no page is touched.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 带切换效果的ViewPager。适配器在instantiateItem/getItem中用setObjectForPosition登记每页的对象
 * (Fragment或View)，翻页时按TransitionEffect对相邻两页做动画。
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard,
        ZoomIn
    }

    private static final float ZOOM_MAX = 0.5f;

    private TransitionEffect mEffect = TransitionEffect.Standard;
    /**
     * Entries are only added or overwritten, never removed, so a position keeps its last
     * registered object.
     */
    private final Map<Integer, Object> mObjs = new HashMap<Integer, Object>();
    /**
     * 可选的最大页数(数据条数)
     */
    private int maxSelection;

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    /**
     * 登记页数(数据条数)
     */
    public void getMaxSelectoinPager(int max) {
        // Only stored; nothing shown here reads maxSelection.
        this.maxSelection = max;
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(Integer.valueOf(position), obj);
    }

    /**
     * A Fragment yields its current root view, which is null before onCreateView or after the view
     * is destroyed. Any other object type yields null and is skipped.
     */
    public View findViewFromObject(int position) {
        Object o = mObjs.get(Integer.valueOf(position));
        if (o == null) {
            return null;
        }
        if (o instanceof Fragment) {
            return ((Fragment) o).getView();
        }
        if (o instanceof View) {
            return (View) o;
        }
        return null;
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mEffect == TransitionEffect.ZoomIn) {
            View left = findViewFromObject(position);
            View right = findViewFromObject(position + 1);
            // An offset this close to 0 counts as at rest, and both pages go back to full size.
            boolean scrolling = positionOffset > 0.0001f;
            if (left != null) {
                // The left page shrinks as positionOffset grows while the right page grows back.
                // At 0.3, the left scale is 1 - 0.5*0.3 = 0.85 and the right is 1 - 0.5*0.7 =
                // 0.65.
                zoom(left, scrolling ? positionOffset : 0);
            }
            if (right != null) {
                zoom(right, scrolling ? 1 - positionOffset : 0);
            }
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * 离开中心越远缩得越小：offset 0为原大小，1为最小
     */
    private void zoom(View view, float offset) {
        // Offset 1 gives 1 - 0.5 = 0.5, half size. The pivot at the measured centre keeps the page
        // centred while it shrinks.
        float scale = 1 - ZOOM_MAX * offset;
        view.setPivotX(view.getMeasuredWidth() * 0.5f);
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
