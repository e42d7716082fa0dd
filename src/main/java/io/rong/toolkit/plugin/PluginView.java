/*
 * Displays PluginManager's plugins as a paged grid of eight per page in four columns, with a row
 * of indicator dots below it, and routes activity results back to the plugin that started them.
 * The constructor builds the view hidden; init reads the plugin list, builds the pager adapter and
 * dots, and shows the view. A click binds the stored activity and fragment to the plugin before
 * calling it, and onActivityResult decodes the request code built by BasePlugin to find that
 * plugin again. currentPage is shared by the page listener, the click handler and the result
 * routing.
 */
package io.rong.toolkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.toolkit.R;
import io.rong.toolkit.tools.RongUtils;

/**
 * 多插件显示界面控件, 
 * 使用 PluginView 进行不同插件的管理与显示，
 * 通过 setActivity(Activity) 进行插件与 Activity 的绑定。
 * <p/>
 */
public class PluginView extends LinearLayout {

    private static final String TAG = "PluginView";

    /**
     * The sizes below are in dp and are turned into pixels with RongUtils.dip2px.
     */
    private static final int VIEW_PAGER_HEIGHT = 180;
    private static final int INDICATOR_HEIGHT = 30;
    private static final int COLUMNS_NUMBER = 4;
    /**
     * Two rows of COLUMNS_NUMBER. It is also the stride used to map a grid position or a request
     * code back to an index in the plugin list.
     */
    private static final int COUNT_PER_PAGE = 8;
    private static final int INDICATOR_SIZE = 8;
    private static final int GRID_VIEW_PADDING = 10;
    private static final int PLUGIN_SIZE = 80;
    private static final int IMAGE_SIZE = 55;


    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    /**
     * Index of the page now shown; it starts at 0 and is updated by the page listener.
     */
    private int currentPage = 0;
    /**
     * Bound to a plugin only when it is clicked; BasePlugin launches from the activity if it is
     * set, otherwise from the fragment.
     */
    private Activity activity;
    private Fragment fragment;

    public PluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PluginView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // A thin divider is the first child, above the pager and the indicator.
        View line = RongUtils.getHorizontalThinLine(context);
        addView(line);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        setGravity(Gravity.CENTER);
        setLayoutParams(lp);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.rc_input_board));

        // ViewPager
        mViewPager = new ViewPager(context);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, RongUtils.dip2px(VIEW_PAGER_HEIGHT));
        lp.gravity = Gravity.CENTER;
        mViewPager.setLayoutParams(lp);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlight from the old dot to the new one before the new page is
                // recorded.
                onIndicatorChanged(currentPage, position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        addView(mViewPager);

        mIndicator = new LinearLayout(context);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, RongUtils.dip2px(INDICATOR_HEIGHT));
        lp.gravity = Gravity.CENTER;
        mIndicator.setGravity(Gravity.CENTER_HORIZONTAL);
        mIndicator.setLayoutParams(lp);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator.setGravity(Gravity.CENTER);
        addView(mIndicator);

        // Stays hidden until init has built the pages.
        setVisibility(View.GONE);
    }

    public void init() {
        int itemSize = PluginManager.getPlugins().size();
        int page = 0;
        if (itemSize > 0) {
            // Ceiling division: 9 plugins give 9/8 = 1, plus 1 for the remainder, so 2 pages; 8
            // plugins give exactly 1; 0 plugins leave 0 pages and no dots.
            page = itemSize / COUNT_PER_PAGE + (itemSize % COUNT_PER_PAGE > 0 ? 1 : 0);
        }
        // setAdapter goes back to page 0 without calling onPageSelected.
        currentPage = 0;
        mViewPager.setAdapter(new PluginPagerAdapter(page, itemSize));
        mViewPager.setOffscreenPageLimit(1);
        initIndicator(page, mIndicator);
        // A pre value of -1 resets no dot and only highlights the first; with no pages the count
        // check makes this do nothing.
        onIndicatorChanged(-1, 0);
        setVisibility(View.VISIBLE);
    }

    /**
     * Adds one plain dot per page; onIndicatorChanged later swaps the current one to the hover
     * image.
     */
    private void initIndicator(int page, LinearLayout indicator) {
        // A later init replaces the dots of the earlier one.
        indicator.removeAllViews();
        for (int i = 0; i < page; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(RongUtils.dip2px(INDICATOR_SIZE), RongUtils.dip2px(INDICATOR_SIZE));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(0, 0, RongUtils.dip2px(10), 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.rc_indicator);
            indicator.addView(imageView);
        }
    }

    private void onIndicatorChanged(int pre, int cur) {
        int count = mIndicator.getChildCount();
        // Both indices must fall within the dots present; a negative index is skipped rather than
        // touched.
        if (count > 0 && pre < count && cur < count) {
            if (pre >= 0) {
                ImageView preView = (ImageView) mIndicator.getChildAt(pre);
                preView.setImageResource(R.drawable.rc_indicator);
            }
            if (cur >= 0) {
                ImageView curView = (ImageView) mIndicator.getChildAt(cur);
                curView.setImageResource(R.drawable.rc_indicator_hover);
            }
        }
    }

    /**
     * Only stored here; it reaches a plugin when one of the plugin's grid items is clicked.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public BasePlugin onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reverses BasePlugin's encoding: the bits above the low 8 hold the grid position plus
        // one, so 0 means the code did not come from a plugin. For example, 0x310 gives 3, which
        // is position 2; on page 1 that is plugin 2 + 8 = 10, and the low byte 0x10 is passed on.
        int index = requestCode >> 8;
        BasePlugin plugin = null;
        if (index != 0) {
            index--;
            // The code stores only the position within a page, so this assumes the page shown now
            // is the one shown when the plugin was clicked.
            index += currentPage * COUNT_PER_PAGE;
            if (index >= 0 && index < PluginManager.getPlugins().size()) {
                plugin = PluginManager.getPlugins().get(index);
            }
            if (plugin != null) {
                int code = requestCode & 0xff;
                plugin.onActivityResult(code, resultCode, data);
            }
        }
        // Also reached when the upper bits were 0, in which case index 0 is logged.
        if (plugin == null) {
            Log.e(TAG, "Can not find plugin as index : " + index);
        }
        // Null when no plugin matched, which lets the caller tell that the result was not a
        // plugin's.
        return plugin;
    }

    private class PluginPagerAdapter extends PagerAdapter {
        int pages;
        int items;

        public PluginPagerAdapter(int pages, int items) {
            this.pages = pages;
            this.items = items;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView gridView = new GridView(container.getContext());
            int padding = RongUtils.dip2px(GRID_VIEW_PADDING);
            // Each page is as wide as the screen and as tall as the pager.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(RongUtils.getScreenWidth(), RongUtils.dip2px(VIEW_PAGER_HEIGHT));
            gridView.setLayoutParams(lp);
            gridView.setColumnWidth(RongUtils.dip2px(PLUGIN_SIZE));
            gridView.setNumColumns(COLUMNS_NUMBER);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setVerticalSpacing(padding);
            gridView.setPadding(padding, padding, padding, 0);
            gridView.setGravity(Gravity.CENTER);
            // Page n starts at plugin n * 8; the item adapter cuts its count to the plugins that
            // remain.
            gridView.setAdapter(new PluginItemAdapter(position * COUNT_PER_PAGE, items));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Adds currentPage * 8 to the position within the grid to find the plugin in
                    // the shared list.
                    BasePlugin plugin = PluginManager.getPlugins().get(currentPage * COUNT_PER_PAGE + position);
                    // Rebinds the activity and fragment on every click, since BasePlugin drops
                    // them after each result.
                    plugin.setActivity(activity);
                    // Rebinding here means a later launch uses whatever activity or fragment was
                    // set on this view most recently.
                    plugin.setFragment(fragment);
                    // Passes the position within the page, which BasePlugin encodes into the
                    // request code; onActivityResult adds the page offset back.
                    plugin.onClick(view, position);
                }
            });

            container.addView(gridView);
            return gridView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild its pages on notifyDataSetChanged
            // instead of keeping the old grids.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return pages;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the GridView itself, added to the container in instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View layout = (View) object;
            container.removeView(layout);
        }
    }

    private class PluginItemAdapter extends BaseAdapter {

        int count;
        int index;

        public PluginItemAdapter(int index, int itemSize) {
            // For the last page this is the remainder; for example, 10 items starting at index 8
            // give 2, and earlier pages get 8.
            this.count = Math.min(COUNT_PER_PAGE, itemSize - index);
            this.index = index;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Clicks and getView work from the position alone, so no item or id is supplied.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout linearLayout = null;
            ViewHolder holder;
            // Builds a column with the icon above the title once and keeps both children in a tag
            // holder; recycled views reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();

                linearLayout = new LinearLayout(context);
                holder.imageView = new ImageView(context);
                holder.textView = new TextView(context);
                linearLayout.addView(holder.imageView);
                linearLayout.addView(holder.textView);

                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                LayoutParams lp = new LayoutParams(RongUtils.dip2px(IMAGE_SIZE), RongUtils.dip2px(IMAGE_SIZE));
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, RongUtils.dip2px(5), 0, 0);
                holder.imageView.setLayoutParams(lp);
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                holder.textView.setGravity(Gravity.CENTER);
                holder.textView.setTextColor(Color.GRAY);
                holder.textView.setTextSize(12);
                holder.textView.setLayoutParams(lp);
                linearLayout.setTag(holder);
            } else {
                linearLayout = (LinearLayout) convertView;
                holder = (ViewHolder) linearLayout.getTag();
            }
            // Offsets by the index of the page's first plugin to read from the shared list.
            BasePlugin plugin = PluginManager.getPlugins().get(position + index);
            holder.imageView.setImageDrawable(plugin.obtainDrawable(context));
            holder.textView.setText(plugin.obtainTitle(context));
            return linearLayout;
        }

        class ViewHolder {
            ImageView imageView;
            TextView textView;
        }
    }
}
