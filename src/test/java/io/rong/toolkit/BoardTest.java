/*
 * Base for the board tests. start builds ExampleActivity through Robolectric, takes its board and
 * drains the main looper; the helpers then click, touch, wait and inspect what the board shows or
 * the activity logs. Robolectric's main looper runs posted work only when idle advances it, so
 * every click is followed by idle(0) and delayed behaviour is checked with longer idles.
 */
package io.rong.toolkit;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import io.rong.toolkit.example.ExampleActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example on screen and reads what it logs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BoardTest {
    protected ExampleActivity activity;
    protected RongInputBoard board;

    protected void start() {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        board = activity.board;
        idle(0);
    }

    protected static void idle(int millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected View view(int id) {
        return board.findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        idle(0);
    }

    protected static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the point is (1, 1) in the view's
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /**
     * The panel of the given type that the board has added below its bar, or null.
     */
    protected <T extends View> T panel(Class<T> type) {
        // Searches only the board's direct children and returns the first match.
        for (int i = 0; i < board.getChildCount(); i++) {
            if (type.isInstance(board.getChildAt(i))) {
                return type.cast(board.getChildAt(i));
            }
        }
        return null;
    }

    protected static List<String> log() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleActivity.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * A listener that handles every toggle click itself.
     */
    protected static IInputBoardClickListener handlingAll() {
        return (IInputBoardClickListener) Proxy.newProxyInstance(BoardTest.class.getClassLoader(),
                new Class[]{IInputBoardClickListener.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? true : null);
    }

    protected static View child(View parent, int... path) {
        for (int index : path) {
            parent = ((ViewGroup) parent).getChildAt(index);
        }
        return parent;
    }
}
