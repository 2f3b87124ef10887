/*
 * Shows a paged intro of full-size images, with a caption and a page indicator that follow the
 * selected page. The start button opens MainTabActivity and finishes this activity. Back moves the
 * task to the background instead of closing the guide.
 */
package com.taltalia.ubell.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.ubell.publico.base.BaseActivity;
import com.taltalia.ubell.publico.widget.BtnBeginEp;
import com.taltalia.ubell.publico.widget.ViewPagerIndicatorView;
import com.thomson.smartconnect.R;

import java.util.ArrayList;
import java.util.List;

public class StartGuideActivity extends BaseActivity {
    /**
     * guideImages and guideTextIds are parallel arrays indexed together. The loop in initData runs
     * over the text count, so guideImages needs at least as many entries.
     */
    private static int[] guideImages = { R.drawable.guide_display1, R.drawable.guide_display2, R.drawable.guide_display3 };
    private static int[] guideTextIds = { R.string.key_guide_more_locks, R.string.key_guide_more_cameras, R.string.key_guide_play_back };

    @BindView(R.id.vp) ViewPager vp;
    @BindView(R.id.vp_indicator) ViewPagerIndicatorView vpIndicator;
    @BindView(R.id.bt_start) BtnBeginEp btStart;
    @BindView(R.id.tv_describe) TextView tvDescribe;

    /**
     * Resolved once in initData from the two arrays.
     */
    private Drawable[] guideDrawables;
    private String[] guideTexts;
    private ImageView[] pageImageViews;
    private List<View> pageViews;
    private GuidePagerAdapter<View> pagerAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        guideTexts = new String[guideTextIds.length];
        guideDrawables = new Drawable[guideImages.length];
        for (int i = 0; i < guideTexts.length; i++) {
            guideTexts[i] = getResources().getString(guideTextIds[i]);
            guideDrawables[i] = getResources().getDrawable(guideImages[i]);
        }
        // The indicator gets one dot per caption.
        vpIndicator.setNumber(guideTextIds.length);
        tvDescribe.setTextColor(getResources().getColor(R.color.guide_blue_tv));
        // Sets the first caption directly, because onPageSelected does not fire for the initial
        // page.
        tvDescribe.setText(guideTexts[0]);

        pageImageViews = new ImageView[guideDrawables.length];
        pageViews = new ArrayList<>();
        // -1 is MATCH_PARENT for both width and height; this one params object is shared by every
        // page image.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        for (int i = 0; i < pageImageViews.length; i++) {
            pageImageViews[i] = new ImageView(this);
            pageImageViews[i].setLayoutParams(params);
            pageImageViews[i].setImageDrawable(guideDrawables[i]);
            pageViews.add(pageImageViews[i]);
        }
        pagerAdapter = new GuidePagerAdapter<>(this, pageViews);
        vp.setAdapter(pagerAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The page index also indexes guideTexts, so pages and captions must stay the same
                // length.
                vpIndicator.selectIndex(i);
                tvDescribe.setText(guideTexts[i]);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @OnClick(R.id.bt_start)
    public void onViewClicked() {
        openActivity(MainTabActivity.class);
        // Finishing means Back from the main screen does not return to the guide.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background, so Back neither closes the guide nor skips it.
        moveTaskToBack(true);
    }

    @Override public Presenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_guide;
    }

    /**
     * Serves a fixed list of prebuilt page views. Each page's view object is also its key, so
     * isViewFromObject compares by identity.
     */
    public static class GuidePagerAdapter<T> extends PagerAdapter {
        private List<T> pages;

        public GuidePagerAdapter(Context context, List<T> data) {
            pages = data;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView((View) pages.get(position), 0);
            return pages.get(position);
        }

        /**
         * Removes the view for this position, so the pager can add it again on a later
         * instantiateItem.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
