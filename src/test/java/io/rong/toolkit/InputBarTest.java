package io.rong.toolkit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import io.rong.toolkit.emoticon.EmoticonManager;
import io.rong.toolkit.emoticon.EmoticonView;
import io.rong.toolkit.plugin.PluginView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the bar itself: the default layout and order of its toggles, how typing swaps the plugin
 * toggle for send, text insertion and watching, and the keyboard and panels on touch. It also
 * covers the audio switch, each Style and Type, collapse and destroy. Visibility is read with
 * isShown, so a part counts as hidden when it or any ancestor is not visible.
 */
public class InputBarTest extends BoardTest {
    private EditText editText;

    @Before
    public void setUp() {
        start();
        editText = (EditText) view(R.id.rc_edit_text);
    }

    private boolean keyboardShown() {
        // Reads the soft keyboard state from Robolectric's shadow of the input method manager.
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    private View audioInput() {
        // In audio mode this second child of the container is shown in place of the edit text.
        return child(view(R.id.rc_container_layout), 1);
    }

    /**
     * Screen x of the view's left edge, used to compare order across different parents.
     */
    private static int left(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    @Test
    public void boardShowsItsBar() {
        View audio = view(R.id.rc_audio_toggle);
        View emoticon = view(R.id.rc_emoticon_toggle);
        View plugin = view(R.id.rc_plugin_toggle);
        assertTrue(audio.isShown() && editText.isShown() && emoticon.isShown() && plugin.isShown());
        assertFalse(view(R.id.rc_send_toggle).isShown());
        // Default left-to-right order is audio toggle, edit text, emoticon toggle, plugin toggle;
        // send stays hidden while the text is empty.
        assertTrue(left(audio) < left(editText) && left(editText) < left(emoticon) && left(emoticon) < left(plugin));

        // A board built with an empty attribute set must still show its edit text.
        RongInputBoard fromXml = new RongInputBoard(activity, Robolectric.buildAttributeSet().build());
        assertTrue(fromXml.findViewById(R.id.rc_edit_text).getVisibility() == View.VISIBLE);
    }

    @Test
    public void typedTextIsSentAndCleared() {
        editText.setText("hello");
        // Non-empty text swaps the plugin toggle for the send toggle; sending logs the text,
        // clears the field and swaps them back.
        assertTrue(view(R.id.rc_send_toggle).isShown());
        assertFalse(view(R.id.rc_plugin_toggle).isShown());

        click(R.id.rc_send_toggle);
        assertEquals(Arrays.asList("onSendToggleClick hello"), log());
        assertEquals("", board.getText());
        assertFalse(view(R.id.rc_send_toggle).isShown());
        assertTrue(view(R.id.rc_plugin_toggle).isShown());
    }

    @Test
    public void watcherGetsEveryEdit() {
        final List<String> calls = new ArrayList<String>();
        board.setTextChangeWacther(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                calls.add("before " + s);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calls.add("on " + s);
            }

            public void afterTextChanged(Editable s) {
                calls.add("after " + s);
            }
        });
        editText.append("a");
        editText.append("b");
        // Each append gives before with the old text, then on and after with the new one; the
        // first before sees the empty string.
        assertEquals(Arrays.asList("before ", "on a", "after a", "before a", "on ab", "after ab"), calls);
    }

    @Test
    public void insertedTextGoesToTheEnd() {
        board.insertText("ab");
        editText.setSelection(0);
        // Null and empty inserts change nothing, and "cd" still lands at the end although the
        // caret was moved to 0, leaving the caret at 4.
        board.insertText(null);
        board.insertText("");
        board.insertText("cd");
        assertEquals("abcd", board.getText());
        assertEquals(4, editText.getSelectionStart());
    }

    @Test
    public void touchingTheFieldShowsTheKeyboardAndHidesPanels() {
        click(R.id.rc_emoticon_toggle);
        assertTrue(panel(EmoticonView.class).isShown());

        touch(editText, MotionEvent.ACTION_DOWN);
        touch(editText, MotionEvent.ACTION_UP);
        // A down and up pair must log onEditTextClick exactly once, raise the keyboard and hide
        // the open emoticon panel.
        assertEquals(1, Collections.frequency(log(), "onEditTextClick"));
        assertTrue(keyboardShown());
        assertFalse(panel(EmoticonView.class).isShown());
    }

    @Test
    public void audioToggleSwitchesInput() {
        editText.setText("x");
        // The touch raises the keyboard first, so the switch to audio must also hide it.
        touch(editText, MotionEvent.ACTION_DOWN);
        click(R.id.rc_audio_toggle);
        assertTrue(audioInput().isShown());
        assertFalse(editText.isShown());
        assertFalse(keyboardShown());
        // In audio mode send is hidden and plugin shown even though the text "x" is still there;
        // switching back restores send.
        assertFalse(view(R.id.rc_send_toggle).isShown());
        assertTrue(view(R.id.rc_plugin_toggle).isShown());

        click(R.id.rc_audio_toggle);
        assertFalse(audioInput().isShown());
        assertTrue(editText.isShown());
        assertTrue(view(R.id.rc_send_toggle).isShown());
        assertFalse(view(R.id.rc_plugin_toggle).isShown());

        // Once the listener handles the click, the toggle leaves the bar in text mode.
        board.setInputBoardClickListener(handlingAll());
        click(R.id.rc_audio_toggle);
        assertFalse(audioInput().isShown());
    }

    @Test
    public void audioInputTouchesReachTheListener() {
        click(R.id.rc_audio_toggle);
        touch(audioInput(), MotionEvent.ACTION_DOWN);
        touch(audioInput(), MotionEvent.ACTION_UP);
        // 0 and 1 are MotionEvent's ACTION_DOWN and ACTION_UP, passed on in order after the switch
        // click.
        assertEquals(Arrays.asList("onSwitchToggleClick", "onAudioInputToggleTouch 0", "onAudioInputToggleTouch 1"), log());
    }

    /**
     * Each style's name gives the visible parts from left to right; the rest is hidden.
     */
    @Test
    public void stylesPlaceTheirPartsInTheNamedOrder() {
        for (InputBar.Style style : InputBar.Style.values()) {
            board.setInputBarStyle(style);
            idle(0);
            Map<String, View> parts = new HashMap<String, View>();
            parts.put("SWITCH", view(R.id.rc_switch_layout));
            parts.put("CONTAINER", view(R.id.rc_container_layout));
            parts.put("EXTENSION", view(R.id.rc_extension_layout));
            View previous = null;
            // The style's name without STYLE_, split on underscores, gives the expected parts;
            // removing each one from the map leaves only the parts that must be hidden.
            for (String name : style.name().substring("STYLE_".length()).split("_")) {
                View part = parts.remove(name);
                assertTrue(style + " shows " + name, part.isShown());
                // The right edge of one part must lie at or before the left edge of the next, so
                // STYLE_CONTAINER_SWITCH needs the container left of the switch.
                assertTrue(style + " places " + name, previous == null || previous.getRight() <= part.getLeft());
                previous = part;
            }
            for (View part : parts.values()) {
                assertFalse(style + " hides the rest", part.isShown());
            }
            // Typing and clearing one character puts the bar back through its empty-text state;
            // after that, the plugin toggle shows exactly when the style has an extension part.
            editText.setText("x");
            editText.setText("");
            assertEquals(style.name().contains("EXTENSION"), view(R.id.rc_plugin_toggle).isShown());
        }
    }

    @Test
    public void customerServiceTypes() {
        ImageView audio = (ImageView) view(R.id.rc_audio_toggle);
        board.setInputBarType(InputBar.Type.TYPE_CS_ROBOT);
        assertFalse(view(R.id.rc_switch_layout).isShown() || view(R.id.rc_extension_layout).isShown());
        assertTrue(view(R.id.rc_container_layout).isShown());

        board.setInputBarType(InputBar.Type.TYPE_CS_ROBOT_FIRST);
        // Robot-first swaps the audio toggle's image for rc_cs_admin_selector and hides the
        // extension; its click logs onSwitchToggleClick but opens no audio input.
        assertEquals(R.drawable.rc_cs_admin_selector, shadowOf(audio.getDrawable()).getCreatedFromResId());
        assertTrue(audio.isShown());
        assertFalse(view(R.id.rc_extension_layout).isShown());
        click(R.id.rc_audio_toggle);
        assertEquals(Arrays.asList("onSwitchToggleClick"), log());
        assertFalse(audioInput().isShown());

        for (InputBar.Type type : Arrays.asList(InputBar.Type.TYPE_CS_HUMAN, InputBar.Type.TYPE_CS_HUMAN_FIRST)) {
            board.setInputBarType(type);
            // Both human modes restore the audio image and both side parts, and the toggle opens
            // audio input; the second click returns to text for the next round.
            assertEquals(R.drawable.rc_audio_toggle_selector, shadowOf(audio.getDrawable()).getCreatedFromResId());
            assertTrue(view(R.id.rc_switch_layout).isShown() && view(R.id.rc_extension_layout).isShown());
            click(R.id.rc_audio_toggle);
            assertTrue(audioInput().isShown());
            click(R.id.rc_audio_toggle);
        }
    }

    @Test
    public void collapseHidesPanelsAndKeyboard() {
        click(R.id.rc_plugin_toggle);
        click(R.id.rc_emoticon_toggle);
        touch(editText, MotionEvent.ACTION_DOWN);
        click(R.id.rc_plugin_toggle);
        // The touch has raised the keyboard, so the test lets 200 ms pass before expecting the
        // plugin panel shown.
        idle(200);
        assertTrue(panel(PluginView.class).isShown());
        board.collapseBoard();
        assertFalse(panel(PluginView.class).isShown() || panel(EmoticonView.class).isShown() || keyboardShown());
    }

    @Test
    public void destroyReleasesTheManagers() {
        assertNotNull(board.getPlugins());
        // After destroy, both the board's plugin list and EmoticonManager's picker views read as
        // null.
        board.destroy();
        assertNull(board.getPlugins());
        assertNull(EmoticonManager.getPickerViews());
    }
}
