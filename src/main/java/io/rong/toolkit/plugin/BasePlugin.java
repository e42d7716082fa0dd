package io.rong.toolkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BasePlugin {

    private volatile Activity activity;
    private volatile Fragment fragment;

    protected void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract Drawable obtainDrawable(Context context);

    public abstract String obtainTitle(Context context);

    public abstract void onClick(View v, int position);

    public void startActivityForResult(Intent intent, int requestCode, int position) {
        // Only the low 8 bits are free because the upper bits carry the plugin position;
        // requestCode 0x10 at position 2 becomes (3 << 8) + 0x10 = 0x310.
        if ((requestCode & 0xFFFFFF00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode.");
        }
        if (activity != null) {
            // Upper bits carry the plugin position (+1), lower 8 bits the plugin's own request code
            activity.startActivityForResult(intent, ((position + 1) << 8) + (requestCode & 0xFF));
        } else if (fragment != null) {
            // The result then reaches the fragment's own onActivityResult.
            fragment.startActivityForResult(intent, ((position + 1) << 8) + (requestCode & 0xFF));
        } else {
            throw new IllegalArgumentException("Please set activity or fragment before startActivityForResult.");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity and fragment are dropped after every result, so they must be set again
        // before the next startActivityForResult.
        this.activity = null;
        this.fragment = null;
    }

}
