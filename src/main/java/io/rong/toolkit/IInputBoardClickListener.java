/*
 * Callbacks through which an input board reports user actions, such as sending text, selected
 * images or a location, tapping the edit field, touching the audio toggle, and clicking panel
 * toggles.
 */
package io.rong.toolkit;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

public interface IInputBoardClickListener {
    void onImageSendResult(List<Uri> selectedImages);

    void onSendToggleClick(View view, String text);

    void onEditTextClick(EditText editText);

    void onLocationSendResult();

    void onAudioInputToggleTouch(View view, MotionEvent event);

    /**
     * Each toggle callback gets the clicked view and a container ViewGroup, and returns a boolean
     * to its caller.
     */
    boolean onSwitchToggleClick(View view, ViewGroup container);

    boolean onPluginToggleClick(View view, ViewGroup container);

    boolean onEmoticonToggleClick(View view, ViewGroup container);
}
