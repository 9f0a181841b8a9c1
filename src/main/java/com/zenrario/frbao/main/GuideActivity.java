/*
 * Shows the four guide drawables full-screen in a ViewPager; GuidePagerAdapter builds each page
 * and the buttons that leave the guide.
 */
package com.zenrario.frbao.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.R;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private int[] imgs = new int[] { R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three,
            R.drawable.guide_four};
    private GuidePagerAdapter guideAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, hiding the status bar for the whole
        // guide.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        guideAdapter = new GuidePagerAdapter(this, imgs);
        viewPager.setAdapter(guideAdapter);

    }
}
