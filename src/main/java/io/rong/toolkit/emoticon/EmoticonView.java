/*
 * Builds an emoticon input panel: a ViewPager of the pages held by EmoticonManager, then a thin
 * line, then a tab row with a fixed icon and one scrollable tab per page. The constructor builds
 * the tabs from the manager's current pages, so EmoticonManager.init and any addPickView calls
 * must come first. init() later attaches the adapter and highlights tab 0. Page swipes and tab
 * clicks both end in onPageSelected, which moves the grey highlight and records the index in
 * selected.
 */
package io.rong.toolkit.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.rong.toolkit.R;
import io.rong.toolkit.tools.RongUtils;

public class EmoticonView extends LinearLayout {
    /**
     * Sizes are in dp; the panel is 180 + 30 = 210 dp tall, split between the page area and the
     * tab row.
     */
    private static final int PANEL_TAB_HEIGHT = 30;
    private static final int PANEL_CONTENT_HEIGHT = 180;

    private ViewPager mViewPager;
    private LinearLayout mHorizontalTab;
    /**
     * Index of the highlighted tab, updated on each page selection so the next change knows which
     * tab to clear.
     */
    private int selected = 0;
    /**
     * Handed to each page when the adapter instantiates it, so pages created after a change get
     * the new listener.
     */
    IEmoticonSelectedListener mListener;
    private LinearLayout tabView;
    private View horizontalLine;

    public EmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmoticonView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.setBackgroundColor(this.getResources().getColor(R.color.rc_input_board));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RongUtils.dip2px(PANEL_CONTENT_HEIGHT + PANEL_TAB_HEIGHT));

        params.gravity = Gravity.CENTER;
        setGravity(Gravity.CENTER);
        setLayoutParams(params);
        setOrientation(VERTICAL);

        mViewPager = new ViewPager(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RongUtils.dip2px(PANEL_CONTENT_HEIGHT));
        params.gravity = Gravity.CENTER;

        mViewPager.setLayoutParams(params);

        addView(mViewPager);

        // Separator between the pages and the tabs; setTableViewEnable hides and shows it together
        // with the tab row.
        horizontalLine = RongUtils.getHorizontalThinLine(context);
        addView(horizontalLine);

        tabView = new LinearLayout(context);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RongUtils.dip2px(PANEL_TAB_HEIGHT));
        params.gravity = Gravity.CENTER_VERTICAL;
        tabView.setLayoutParams(params);
        tabView.setOrientation(HORIZONTAL);
        addView(tabView);

        // Fixed icon at the left of the tab row, outside the scroll view, so it stays in place
        // while the page tabs scroll.
        ImageView add = new ImageView(context);
        params = new LinearLayout.LayoutParams(RongUtils.dip2px(28), RongUtils.dip2px(28));
        params.gravity = Gravity.CENTER;
        params.leftMargin = RongUtils.dip2px(8);
        params.rightMargin = RongUtils.dip2px(8);

        add.setLayoutParams(params);
        add.setImageResource(R.drawable.rc_tab_add);
        tabView.addView(add);

        tabView.addView(RongUtils.getVerticalThinLine(context));

        // The scroll view lets the tabs grow past the row width; mHorizontalTab inside it holds
        // exactly one child per page, in page order.
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(params);
        scrollView.setHorizontalScrollBarEnabled(false);

        mHorizontalTab = new LinearLayout(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        mHorizontalTab.setLayoutParams(params);

        mHorizontalTab.setOrientation(HORIZONTAL);

        scrollView.addView(mHorizontalTab);

        tabView.addView(scrollView);

        initTableView(context);
    }

    /**
     * Clears the highlight of the previous tab and highlights the current one.
     */
    private void onPageChanged(int pre, int cur) {
        int count = mHorizontalTab.getChildCount();
        // Does nothing when either index is past the last tab. A pre of -1 means there is no
        // previous tab, so init's call (-1, 0) only highlights tab 0. For example, with 3 tabs,
        // moving from 2 to 0 clears tab 2 and greys tab 0.
        if (count > 0 && pre < count && cur < count) {
            if (pre >= 0) {
                LinearLayout preView = (LinearLayout) mHorizontalTab.getChildAt(pre);
                preView.setBackgroundColor(Color.TRANSPARENT);
            }

            if (cur >= 0) {
                LinearLayout curView = (LinearLayout) mHorizontalTab.getChildAt(cur);
                curView.setBackgroundColor(Color.rgb(204, 204, 204));
            }
        }
    }

    /**
     * Hides or shows the separator line and the tab row together; GONE also frees their space in
     * the layout.
     */
    public void setTableViewEnable(boolean enable) {
        if (enable) {
            horizontalLine.setVisibility(View.VISIBLE);
            tabView.setVisibility(View.VISIBLE);
        } else {
            horizontalLine.setVisibility(View.GONE);
            tabView.setVisibility(View.GONE);
        }
    }

    public void init() {
        // The adapter's count is fixed here, so pages added to the manager later do not appear
        // through this adapter.
        int pages = EmoticonManager.getPickViewCount();
        mViewPager.setAdapter(new EmoticonPageAdapter(pages));
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(selected, position);
                selected = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is attached after the adapter, so nothing has highlighted the first page
        // yet; this call does it by hand.
        onPageChanged(-1, 0);
        setVisibility(VISIBLE);
    }

    private class EmoticonPageAdapter<T extends BaseEmoticonPickerView> extends
            PagerAdapter {
        int count;

        public EmoticonPageAdapter(int defaultCount) {
            count = defaultCount;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public BaseEmoticonPickerView instantiateItem(ViewGroup container, int position) {
            // The manager owns the page view, so re-instantiating a position reattaches the same
            // instance that destroyItem removed.
            BaseEmoticonPickerView baseEmoticonPickerView = EmoticonManager.getPickerView(position);
            // Set on every instantiation, so a page recreated after setOnEmoticonClickListener
            // reports to the new listener.
            baseEmoticonPickerView.setEmoticonSelectedListener(mListener);
            container.addView(baseEmoticonPickerView);
            return baseEmoticonPickerView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem returned, so removing it detaches the
            // page but leaves the manager's instance intact.
            View layout = (View) object;
            container.removeView(layout);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public void setOnEmoticonClickListener(IEmoticonSelectedListener listener) {
        mListener = listener;
    }

    private void initTableView(Context context) {
        // Builds one tab per manager page in the same order, so child index i matches pager page
        // i.
        for (Drawable drawable : EmoticonManager.getTableDrawable(context)) {
            LinearLayout linearLayout = new LinearLayout(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, RongUtils.dip2px(PANEL_TAB_HEIGHT));
            params.gravity = Gravity.CENTER;

            linearLayout.setGravity(Gravity.CENTER);

            linearLayout.setLayoutParams(params);
            linearLayout.setOnClickListener(tabClickListener);

            ImageView tab = new ImageView(context);

            params = new LinearLayout.LayoutParams(RongUtils.dip2px(28), RongUtils.dip2px(28));
            params.gravity = Gravity.CENTER;
            params.leftMargin = RongUtils.dip2px(8);
            params.rightMargin = RongUtils.dip2px(8);

            tab.setLayoutParams(params);
            tab.setImageDrawable(drawable);

            linearLayout.addView(tab);

            linearLayout.addView(RongUtils.getVerticalThinLine(context));

            mHorizontalTab.addView(linearLayout);
        }
    }

    /**
     * Finds the clicked tab's child index and moves the pager there; the highlight then changes
     * through onPageSelected. For example, clicking the third tab calls setCurrentItem(2).
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int count = mHorizontalTab.getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    if (v.equals(mHorizontalTab.getChildAt(i))) {
                        mViewPager.setCurrentItem(i);
                        return;
                    }
                }
            }
        }
    };

}
