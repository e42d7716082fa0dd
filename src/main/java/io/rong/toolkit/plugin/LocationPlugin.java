/*
 * Plugin whose click starts no screen of its own; it only notifies the listener registered in
 * PluginManager, so it does not use the request-code routing.
 */
package io.rong.toolkit.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.toolkit.R;

public class LocationPlugin extends BasePlugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_plugin_default);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.rc_plugin_location);
    }

    @Override
    public void onClick(View v, int position) {
        PluginManager.getPluginResultListener().onLocationPluginResult();
    }
}
