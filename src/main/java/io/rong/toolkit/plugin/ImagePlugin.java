/*
 * Plugin that opens a picture selector screen when clicked and, when that screen returns OK,
 * passes the returned Uri list to the listener registered in PluginManager.
 */
package io.rong.toolkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import io.rong.toolkit.R;
import io.rong.toolkit.plugin.image.PictureSelectorActivity;

import java.util.ArrayList;

public class ImagePlugin extends BasePlugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_plugin_default);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.rc_plugin_image);
    }

    @Override
    public void onClick(View v, int position) {
        Intent intent = new Intent();
        intent.setClass(v.getContext(), PictureSelectorActivity.class);
        // 0x10 fits the lower 8 bits that BasePlugin allows, so the code sent out is ((position +
        // 1) << 8) + 0x10; for example, position 2 gives 0x310.
        startActivityForResult(intent, 0x10, position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs first, so the activity and fragment bindings are dropped even when the result is
        // not OK or not this plugin's.
        super.onActivityResult(requestCode, resultCode, data);
        if (0x10 == requestCode && resultCode == Activity.RESULT_OK) {
            ArrayList<Uri> uris = data.getParcelableArrayListExtra("io.rong.toolkit.intent.extra.RETURN_RESULT");
            // The listener in PluginManager must be set before a result arrives, because it is
            // called directly.
            PluginManager.getPluginResultListener().onImagePluginResult(uris);
        }
    }
}
