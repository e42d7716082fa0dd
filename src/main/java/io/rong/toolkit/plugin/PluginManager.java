package io.rong.toolkit.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the static plugin list and result listener shared by the plugins and PluginView. init must
 * run before getPlugins, addPlugin or resetPlugins, because the list is null until then and again
 * after uninit; init seeds it with one image plugin.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";

    private static List<BasePlugin> plugins;
    private static IPluginResultListener mResultListener;

    public static void setPluginResultListener(IPluginResultListener resultListener) {
        PluginManager.mResultListener = resultListener;
    }

    public static IPluginResultListener getPluginResultListener() {
        return mResultListener;
    }

    public static void init() {
        plugins = new ArrayList<BasePlugin>();
        plugins.add(new ImagePlugin());
    }

    /**
     * Returns the live list, not a copy, and PluginView indexes into it directly.
     */
    public static List<BasePlugin> getPlugins() {
        return plugins;
    }

    public static void resetPlugins(List<BasePlugin> p) {
        // Empties the current list before swapping in the caller's list, so anyone still holding
        // the old list sees it cleared.
        plugins.clear();
        plugins = p;
    }

    public static void addPlugin(BasePlugin p) {
        plugins.add(p);
    }

    public static void uninit() {
        plugins.clear();
        plugins = null;
        mResultListener = null;
    }
}
