/*
 * Ends the scan screen with RESULT_OK and the decoded text in the result intent, so the screen
 * that opened it gets the text in its result callback.
 */
package com.lanbezo.cinema.zxing;

import android.app.Activity;
import android.content.Intent;

/**
 * The scan screen MainActivity opens for a result. This build has no camera or decoder; a
 * decoded text is handed back under "codedContent", the key MainActivity declares.
 */
public class CaptureActivity extends Activity {

    public void handleDecode(String text) {
        setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        finish();
    }
}
