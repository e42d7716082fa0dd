/*
 * Checks the emoticon panel. The toggle opens and hides it, and a listener that handles the click
 * keeps it from being built. Picked emoji go in at the caret as image spans, and an added picker
 * gets a second page and a tab.
 */
package io.rong.toolkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import io.rong.toolkit.emoticon.BaseEmoticonPickerView;
import io.rong.toolkit.emoticon.EmojiPickerView;
import io.rong.toolkit.emoticon.EmoticonView;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EmoticonTest extends BoardTest {

    @Before
    public void setUp() {
        start();
    }

    private ViewPager pager() {
        // The ViewPager is the panel's first child; page 0 holds the emoji picker.
        return (ViewPager) child(panel(EmoticonView.class), 0);
    }

    @Test
    public void emoticonToggleOpensAndHidesThePanel() {
        click(R.id.rc_emoticon_toggle);
        EmoticonView emoticonView = panel(EmoticonView.class);
        assertTrue(emoticonView.isShown());
        assertEquals(1, board.indexOfChild(emoticonView));
        assertTrue(pager().getChildAt(0) instanceof EmojiPickerView);
        click(R.id.rc_emoticon_toggle);
        assertFalse(emoticonView.isShown());

        // With the keyboard raised by a touch on the field, the panel appears only after a delay:
        // it is still hidden at 150 ms and shown by 200 ms.
        touch(view(R.id.rc_edit_text), MotionEvent.ACTION_DOWN);
        click(R.id.rc_emoticon_toggle);
        idle(150);
        assertFalse(emoticonView.isShown());
        idle(50);
        assertTrue(emoticonView.isShown());
    }

    @Test
    public void handledToggleKeepsThePanelClosed() {
        board.setInputBoardClickListener(handlingAll());
        click(R.id.rc_emoticon_toggle);
        // Null means the panel was never added to the board, not merely hidden.
        assertNull(panel(EmoticonView.class));
    }

    @Test
    public void pickedEmojiShowAsImagesAndDeleteRemovesOne() {
        EditText editText = (EditText) view(R.id.rc_edit_text);
        editText.setText("ab");
        editText.setSelection(1);
        click(R.id.rc_emoticon_toggle);
        GridView grid = (GridView) ((EmojiPickerView) pager().getChildAt(0)).getChildAt(0);
        String[] keys = activity.getResources().getStringArray(R.array.rc_emoji_keys);

        // Both picks go in at the caret after "a", and the caret follows each insert, so the
        // second key lands after the first.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("a" + keys[0] + keys[1] + "b", board.getText());
        assertEquals(2, editText.getText().getSpans(0, editText.length(), ImageSpan.class).length);

        // The delete cell is the grid's last item; it removes the emoji before the caret, keys[1],
        // along with its span.
        int delete = grid.getCount() - 1;
        grid.performItemClick(grid.getChildAt(delete), delete, delete);
        assertEquals("a" + keys[0] + "b", board.getText());
        assertEquals(1, editText.getText().getSpans(0, editText.length(), ImageSpan.class).length);
    }

    @Test
    public void addedPickerGetsItsPageAndTab() {
        board.addEmoticonPickerView(new BaseEmoticonPickerView(activity) {
            @Override
            public Drawable obtainDrawable(Context context) {
                return new ColorDrawable(Color.BLUE);
            }
        });
        board.setEmoticonTabBarEnable(true);
        click(R.id.rc_emoticon_toggle);
        // The tab row is the panel's third child, and its tab buttons sit under child 0 of the
        // row's child 2.
        View tabRow = child(panel(EmoticonView.class), 2);
        View tabs = child(tabRow, 2, 0);
        assertTrue(tabs.isShown());
        assertEquals(2, pager().getAdapter().getCount());

        child(tabs, 1).performClick();
        // The wait lets the pager settle on the tapped page; the selected tab is then grey 204 and
        // the other transparent.
        idle(500);
        assertEquals(1, pager().getCurrentItem());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) child(tabs, 0).getBackground()).getColor());
        assertEquals(Color.rgb(204, 204, 204), ((ColorDrawable) child(tabs, 1).getBackground()).getColor());

        board.setEmoticonTabBarEnable(false);
        assertFalse(tabRow.isShown());
    }
}
