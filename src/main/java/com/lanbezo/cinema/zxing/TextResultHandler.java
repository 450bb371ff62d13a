/*
 * Takes the text of a decoded barcode, logs it and passes it to the scanning screen when the given
 * activity is a ZxingActivity. With any other activity, the text is only logged.
 */
package com.lanbezo.cinema.zxing;

import android.app.Activity;
import android.util.Log;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.lanbezo.cinema.Activity.ZxingActivity;

/**
 * Handler for plain text barcode scan results.
 */
public final class TextResultHandler extends ResultHandler {

  private Activity activity = null;
  private Result rawResult = null;
  private String guid = null;

  /**
   * handleDecode reads rawResult, so it must not be null.
   */
  public TextResultHandler(Activity activity,ParsedResult result, Result rawResult) {
    this.activity = activity;
    this.rawResult = rawResult;
  }

  @Override
  public void handleDecode() {

    guid = rawResult.getText();
        Log.v("LM", "result  " + guid);
    if (activity instanceof ZxingActivity) {
      ZxingActivity zxingActivity = (ZxingActivity) activity;
      zxingActivity.getZxingResultString(guid);
    }
  }
}
