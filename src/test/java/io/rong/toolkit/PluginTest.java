package io.rong.toolkit;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.toolkit.plugin.BasePlugin;
import io.rong.toolkit.plugin.LocationPlugin;
import io.rong.toolkit.plugin.PluginView;
import io.rong.toolkit.plugin.image.PictureSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the plugin panel: its paged grid and page dots, the image plugin's round trip through
 * PictureSelectorActivity, and the location plugin. It also checks how a plugin's own request code
 * is packed into the code the host activity sees and then unpacked, both when the board's activity
 * hosts the panel and when a fragment does.
 */
public class PluginTest extends BoardTest {

    /**
     * A caller's own plugin that asks for request code 5 and keeps the code it gets back.
     */
    static class CodePlugin extends BasePlugin {
        /**
         * Stays -1 until onActivityResult delivers a code.
         */
        int returnedCode = -1;

        @Override
        public Drawable obtainDrawable(Context context) {
            return new ColorDrawable(Color.RED);
        }

        @Override
        public String obtainTitle(Context context) {
            return "Code";
        }

        @Override
        public void onClick(View v, int position) {
            startActivityForResult(new Intent("test.CODE"), 5, position);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // super runs first, then the code as the plugin sees it is stored for the test to
            // compare.
            super.onActivityResult(requestCode, resultCode, data);
            returnedCode = requestCode;
        }
    }

    /**
     * An app's fragment that hosts a PluginView, hands it only itself and forwards its results.
     */
    public static class PluginFragment extends Fragment {
        PluginView pluginView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            pluginView = new PluginView(inflater.getContext());
            // The fragment is set before init, so plugins started from this panel go through the
            // fragment's host and their results come back through this fragment.
            pluginView.setFragment(this);
            pluginView.init();
            return pluginView;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Every result the fragment gets is passed to the panel, which delivers it to the
            // plugin that asked for it.
            pluginView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Before
    public void setUp() {
        start();
    }

    private ViewPager pager() {
        // The pager is the panel's second child, and the dot row is its third.
        return (ViewPager) child(panel(PluginView.class), 1);
    }

    private void clickPlugin(int position) {
        GridView grid = (GridView) pager().getChildAt(0);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private String title(int position) {
        // Each grid cell holds the plugin's title as its second child.
        return ((TextView) child(pager().getChildAt(0), position, 1)).getText().toString();
    }

    private int dot(int index) {
        ImageView dot = (ImageView) child(panel(PluginView.class), 2, index);
        // A dot is identified by the drawable resource it was created from; rc_indicator_hover
        // marks the current page.
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pluginToggleOpensPagedGrid() {
        List<BasePlugin> order = new ArrayList<BasePlugin>(board.getPlugins());
        // Null and empty orderings leave the existing plugin list and its order unchanged.
        board.setOrderedPlugins(null);
        board.setOrderedPlugins(Collections.<BasePlugin>emptyList());
        assertEquals(order, board.getPlugins());
        // Eight more location plugins push the grid past one page, so the pager holds two pages
        // and two dots.
        for (int i = 0; i < 8; i++) {
            board.addPlugin(new LocationPlugin());
        }

        click(R.id.rc_plugin_toggle);
        PluginView pluginView = panel(PluginView.class);
        assertTrue(pluginView.isShown());
        assertEquals("Image", title(0));
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals(Arrays.asList(R.drawable.rc_indicator_hover, R.drawable.rc_indicator), Arrays.asList(dot(0), dot(1)));
        // Turning the page moves the highlight to the second dot.
        pager().setCurrentItem(1);
        assertEquals(Arrays.asList(R.drawable.rc_indicator, R.drawable.rc_indicator_hover), Arrays.asList(dot(0), dot(1)));
        // A second init starts again on page 0, whose first plugin is Image.
        pluginView.init();
        idle(0);
        clickPlugin(0);
        assertEquals(0x110, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        click(R.id.rc_plugin_toggle);
        assertFalse(pluginView.isShown());
    }

    @Test
    public void imagePluginSendsPickedImages() {
        click(R.id.rc_plugin_toggle);
        Uri[] uris = {Uri.parse("content://media/1"), Uri.parse("content://media/2")};
        ClipData picked = ClipData.newRawUri(null, uris[0]);
        picked.addItem(new ClipData.Item(uris[1]));
        Intent answer = new Intent();
        answer.setClipData(picked);
        // The same round trip runs once with RESULT_OK and picked items, and once with
        // RESULT_CANCELED and no intent.
        for (int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            clickPlugin(0);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(PictureSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(0x110, started.requestCode);

            // The selector is started from the intent the plugin sent and must launch an image
            // content picker at once.
            PictureSelectorActivity selector = Robolectric.buildActivity(PictureSelectorActivity.class, started.intent).setup().get();
            ShadowActivity.IntentForResult picker = shadowOf(selector).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
            assertEquals("image/*", picker.intent.getType());
            shadowOf(selector).receiveResult(picker.intent, resultCode, resultCode == Activity.RESULT_OK ? answer : null);
            assertTrue(selector.isFinishing());
            assertEquals(resultCode, shadowOf(selector).getResultCode());

            // The selector's result goes back to the board's activity under the original request.
            shadowOf(activity).receiveResult(started.intent, resultCode, shadowOf(selector).getResultIntent());
        }
        // Only the OK round sends images, with both URIs in pick order; the cancelled round logs
        // nothing.
        assertEquals(Arrays.asList("onPluginToggleClick", "onImageSendResult " + Arrays.asList(uris)), log());
    }

    @Test
    public void locationPluginSendsLocation() {
        board.addPlugin(new LocationPlugin());
        click(R.id.rc_plugin_toggle);
        assertEquals("Location", title(1));
        // The added location plugin sits second in the grid, after Image, and one click must log
        // onLocationSendResult once.
        clickPlugin(1);
        assertEquals(1, Collections.frequency(log(), "onLocationSendResult"));
    }

    @Test
    public void ownPluginGetsItsRequestCodeBack() {
        CodePlugin plugin = new CodePlugin();
        board.addPlugin(plugin);
        click(R.id.rc_plugin_toggle);
        clickPlugin(1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // For the plugin at grid position 1 the activity sees (2 << 8) + 5 = 517: the low eight
        // bits keep the plugin's own 5, and 2 sits above them.
        assertEquals((2 << 8) + 5, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The result under 517 reaches the plugin as its own code 5.
        assertEquals(5, plugin.returnedCode);

        // Both calls must throw IllegalArgumentException, 0x100 as well as the 5 that worked
        // before.
        for (int code : new int[]{0x100, 5}) {
            try {
                plugin.startActivityForResult(new Intent("test.CODE"), code, 1);
                fail("code " + code + " after the result was taken");
            } catch (IllegalArgumentException expected) {
            }
        }
        // 0x10 has nothing above its low eight bits, and 9 << 8 = 2304 carries 9 there while the
        // board holds two plugins; both calls must return null.
        assertNull(panel(PluginView.class).onActivityResult(0x10, Activity.RESULT_OK, null));
        assertNull(panel(PluginView.class).onActivityResult(9 << 8, Activity.RESULT_OK, null));
    }

    @Test
    public void fragmentHostGetsPluginResult() {
        CodePlugin plugin = new CodePlugin();
        board.addPlugin(plugin);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PluginFragment fragment = new PluginFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        idle(0);
        GridView grid = (GridView) child(fragment.pluginView, 1, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The plugin starts its activity through the fragment's host, not the board's activity.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("test.CODE", started.intent.getAction());
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The host's result reaches the plugin through the fragment's forwarding, again as code 5.
        assertEquals(5, plugin.returnedCode);
    }
}
