/*
 * Receives plugin results: picked image URIs, or a location result without data.
 */
package io.rong.toolkit.plugin;

import android.net.Uri;

import java.util.List;

public interface IPluginResultListener {
    void onImagePluginResult(List<Uri> uriList);

    void onLocationPluginResult();
}
