/*
 * Abstract base for one emoticon page: each subclass supplies its tab icon through obtainDrawable,
 * and the page holds a selection listener that the host sets so selections can be reported.
 */
package io.rong.toolkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseEmoticonPickerView extends LinearLayout {
    protected IEmoticonSelectedListener mListener;

    public BaseEmoticonPickerView(Context context) {
        super(context);
    }
    public BaseEmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract Drawable obtainDrawable(Context context);

    public void setEmoticonSelectedListener(IEmoticonSelectedListener listener) {
        mListener = listener;
    }

    public IEmoticonSelectedListener getEmoticonSelectedListener() {
        return mListener;
    }
}
