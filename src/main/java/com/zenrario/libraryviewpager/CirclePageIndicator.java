/*
 * A row of dots under a ViewPager. setViewPager registers this view as the pager's page-change
 * listener, and onPageSelected stores the new page and redraws. onDraw asks the pager's adapter
 * for the page count on every draw. The selected dot is filled and the others are outlined, all
 * white with a 3 dp radius, centred horizontally with three radii between centres.
 */
package com.zenrario.libraryviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器：每页一个圆点，当前页实心，其余空心。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Outline paint for unselected dots, with a 1 dp stroke.
     */
    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    /**
     * Set only by onPageSelected and notifyDataSetChanged; it starts at 0 and is not read from the
     * pager when one is bound.
     */
    private int mCurrentPage;
    private float mRadius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        paintPage.setStyle(Paint.Style.STROKE);
        paintPage.setStrokeWidth(density);
        paintPage.setColor(0xFFFFFFFF);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(0xFFFFFFFF);
    }

    /**
     * 绑定ViewPager
     */
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so the listener is never added twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Unhooks the old pager so this view stops following it.
            mViewPager.removeOnPageChangeListener(this);
        }
        // A pager without an adapter is refused, but by this point the previous pager has already
        // been unhooked.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    /**
     * 页数变化后刷新
     */
    public void notifyDataSetChanged() {
        if (mViewPager != null) {
            // Resyncs the selected dot with the pager; with no pager bound, only a redraw happens.
            mCurrentPage = mViewPager.getCurrentItem();
        }
        invalidate();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    private int getCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits one dot: diameter plus vertical padding plus one pixel; at density 2 with no
        // padding that is 13 px.
        int height = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // With no pages or only one page, no dots are drawn.
        if (count <= 1) {
            return;
        }
        float spacing = mRadius * 3;
        // Centres the row: width 300, radius 6 and 4 pages give spacing 18 and the first centre at
        // (300-54)/2 = 123.
        float left = (getWidth() - spacing * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, mRadius, i == mCurrentPage ? paintFill : paintPage);
        }
    }

    /**
     * Scroll progress is ignored, so the filled dot jumps only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
