/*
 * Opens the system content picker for images with multiple selection allowed, collects the URIs it
 * returns and finishes. It answers RESULT_OK with the list, or RESULT_CANCELED when nothing came
 * back.
 */
package io.rong.toolkit.plugin.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Lets the user pick pictures through the system's picker and returns their URIs under
 * "io.rong.toolkit.intent.extra.RETURN_RESULT", as ImagePlugin reads them.
 */
public class PictureSelectorActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; a recreated activity is already waiting for the picker's result
        // and must not launch it again.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Intent.EXTRA_ALLOW_MULTIPLE, API 18
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            // Several picks arrive as ClipData items; a single pick may come only as the intent's
            // data URI.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // A cancelled picker, a null intent and an empty selection all end here as
        // RESULT_CANCELED.
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("io.rong.toolkit.intent.extra.RETURN_RESULT", uris));
        }
        finish();
    }
}
