/*
 * Keeps one static, ordered list of emoticon pages shared by the whole process: init creates it
 * with the built-in emoji page first, addPickView appends, and list order sets tab and page
 * positions. init must run before any other call, since the list is null before it and again after
 * uninit.
 */
package io.rong.toolkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class EmoticonManager {
    private static List<BaseEmoticonPickerView> pickerViews;

    public static void init(Context context) {
        pickerViews = new ArrayList<BaseEmoticonPickerView>();
        Emoji.init(context);
        pickerViews.add(new EmojiPickerView(context));
    }

    /**
     * 增加表情表格
     *
     * @param pickView 要增加的表情表格
     */
    public static void addPickView(BaseEmoticonPickerView pickView) {
        pickerViews.add(pickView);
    }

    public static List<BaseEmoticonPickerView> getPickerViews() {
        return pickerViews;
    }

    public static int getPickViewCount() {
        return pickerViews.size();
    }

    /**
     * 获取所有PickerView 对应的TableView 图标集
     */
    public static List<Drawable> getTableDrawable(Context context) {
        List<Drawable> list = new ArrayList<Drawable>();
        for (BaseEmoticonPickerView pickerView : pickerViews) {
            list.add(pickerView.obtainDrawable(context));
        }
        return list;
    }

    /**
     * 通过索引获取对应的PickerView
     * 当索引没有对应的结果，默认返回 null
     */
    public static BaseEmoticonPickerView getPickerView(int idx) {
        BaseEmoticonPickerView baseEmoticonPickerView = null;
        // An index at or past the size gives null instead of throwing; with one page,
        // getPickerView(1) returns null.
        if (idx < pickerViews.size()) {
            baseEmoticonPickerView = pickerViews.get(idx);
        }
        return baseEmoticonPickerView;
    }

    public static void uninit() {
        pickerViews.clear();
        pickerViews = null;
    }
}
