/*
 * Shows a RongInputBoard as the whole screen, gives it this Activity and listener, and passes
 * every Activity result back to it. The board reports user actions through the listener methods.
 * Here those methods only log, and the three toggle handlers each return false to the board.
 */
package io.rong.toolkit.example;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import io.rong.toolkit.IInputBoardClickListener;
import io.rong.toolkit.RongInputBoard;

import java.util.List;

/**
 * The example: an Activity that embeds the input board, hands it the Activity and its results,
 * and logs every callback under the tag "InputBoardExample".
 */
public class ExampleActivity extends Activity implements IInputBoardClickListener {
    public static final String TAG = "InputBoardExample";
    /**
     * Assigned in onCreate, so it is null until then, and onActivityResult relies on it.
     */
    public RongInputBoard board;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        board = new RongInputBoard(this);
        setContentView(board);
        // Both are set right after the board is created, before any user input can reach it.
        board.setActivity(this);
        board.setInputBoardClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without filtering, so the board must pick out its own request
        // codes.
        board.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageSendResult(List<Uri> selectedImages) {
        Log.i(TAG, "onImageSendResult " + selectedImages);
    }

    @Override
    public void onSendToggleClick(View view, String text) {
        Log.i(TAG, "onSendToggleClick " + text);
    }

    @Override
    public void onEditTextClick(EditText editText) {
        Log.i(TAG, "onEditTextClick");
    }

    @Override
    public void onLocationSendResult() {
        Log.i(TAG, "onLocationSendResult");
    }

    @Override
    public void onAudioInputToggleTouch(View view, MotionEvent event) {
        // getAction is logged as a raw int, for example 0 for ACTION_DOWN.
        Log.i(TAG, "onAudioInputToggleTouch " + event.getAction());
    }

    /**
     * Like the plugin and emoticon handlers below, this returns false.
     */
    @Override
    public boolean onSwitchToggleClick(View view, ViewGroup container) {
        Log.i(TAG, "onSwitchToggleClick");
        return false;
    }

    @Override
    public boolean onPluginToggleClick(View view, ViewGroup container) {
        Log.i(TAG, "onPluginToggleClick");
        return false;
    }

    @Override
    public boolean onEmoticonToggleClick(View view, ViewGroup container) {
        Log.i(TAG, "onEmoticonToggleClick");
        return false;
    }
}
