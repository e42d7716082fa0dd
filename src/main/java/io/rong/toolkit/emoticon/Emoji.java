/*
 * Loads a table of emoji keys and their matching image resource ids once, then uses it to find
 * emoji in text and cover each occurrence with an image span. init must run first, because keys
 * and images stay null until it does, and isEmoji, ensure and EmojiPickerView all read them. The
 * inner span resizes its picture to the current text size each time it is measured.
 */
package io.rong.toolkit.emoticon;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import io.rong.toolkit.R;

/**
 * The emoji table: keys from rc_emoji_keys, each drawn with the image at the same index of
 * rc_emoji_images.
 */
public class Emoji {
    /**
     * Package-visible so EmojiPickerView can read it; index i here matches index i of images.
     */
    static String[] keys;
    static int[] images;

    public static void init(Context context) {
        Resources resources = context.getResources();
        keys = resources.getStringArray(R.array.rc_emoji_keys);
        TypedArray array = resources.obtainTypedArray(R.array.rc_emoji_images);
        // An entry of the typed array that is not a resource gives 0 as its id.
        images = new int[array.length()];
        for (int i = 0; i < images.length; i++) {
            images[i] = array.getResourceId(i, 0);
        }
        // The TypedArray must be recycled once the ids are copied out.
        array.recycle();
    }

    /**
     * Whether the text holds any emoji of the table.
     */
    public static boolean isEmoji(String text) {
        for (String key : keys) {
            if (text.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Covers every emoji in the text with an image span of its picture.
     */
    public static Spannable ensure(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        for (int i = 0; i < keys.length; i++) {
            int index = text.indexOf(keys[i]);
            // Every non-overlapping occurrence of this key gets a span, because the search resumes
            // right after each match; key "xy" in "xyxy" gives spans over 0-2 and 2-4.
            while (index >= 0) {
                // Each span gets its own Drawable instance, since getSize sets bounds on it.
                Drawable drawable = context.getResources().getDrawable(images[i]);
                spannable.setSpan(new EmojiSpan(drawable), index, index + keys[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(keys[i], index + keys[i].length());
            }
        }
        return spannable;
    }

    /**
     * Sizes its picture to the text size of the paint that measures it.
     */
    private static class EmojiSpan extends ImageSpan {
        EmojiSpan(Drawable drawable) {
            super(drawable, ALIGN_BASELINE);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Bounds are set before the superclass measures the drawable, so a 42 px text size
            // gives a 42 by 42 picture.
            int size = (int) paint.getTextSize();
            getDrawable().setBounds(0, 0, size, size);
            return super.getSize(paint, text, start, end, fm);
        }
    }
}
