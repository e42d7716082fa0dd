/*
 * Shows one page of the emoticon panel as a seven-column grid built straight from Emoji's key and
 * image arrays, plus one trailing delete cell. A click reports the key at that position to the
 * listener held by the base class, or "/DEL" for the last cell. Emoji.init and RongUtils.init must
 * both have run, since the adapter reads Emoji.keys and sizes its cells through dip2px.
 */
package io.rong.toolkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import io.rong.toolkit.R;
import io.rong.toolkit.tools.RongUtils;

/**
 * The emoji page: a grid of the emoji of Emoji's table followed by a delete entry.
 */
public class EmojiPickerView extends BaseEmoticonPickerView {
    private static final int COLUMNS_NUMBER = 7;
    /**
     * Cell width and height in dp, turned into pixels by dip2px; at density 2 a cell is 80 px.
     */
    private static final int ITEM_SIZE = 40;

    public EmojiPickerView(Context context) {
        super(context);
        GridView gridView = new GridView(context);
        gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gridView.setNumColumns(COLUMNS_NUMBER);
        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(new EmojiAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are dropped while no listener is set.
                if (mListener != null) {
                    // The entry after the last emoji is the delete entry.
                    mListener.onEmojiSelected(position < Emoji.keys.length ? Emoji.keys[position] : "/DEL");
                }
            }
        });
        addView(gridView);
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_tab_emoji);
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One cell more than there are keys: with 3 keys, positions 0 to 2 are emoji and 3 is
            // delete.
            return Emoji.keys.length + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views already carry their size and padding, but the image is set every time
            // because the view may have shown another position.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(RongUtils.dip2px(ITEM_SIZE), RongUtils.dip2px(ITEM_SIZE)));
                imageView.setPadding(RongUtils.dip2px(6), RongUtils.dip2px(6), RongUtils.dip2px(6), RongUtils.dip2px(6));
            }
            imageView.setImageResource(position < Emoji.keys.length ? Emoji.images[position] : R.drawable.rc_emoji_delete);
            return imageView;
        }
    }
}
