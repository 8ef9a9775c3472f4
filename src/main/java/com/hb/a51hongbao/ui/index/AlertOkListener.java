/*
 * Positive-button handler for the JavaScript alert dialog: clicking it confirms the stored
 * JsResult, so the page script that called alert can continue.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;
import android.webkit.JsResult;

class AlertOkListener implements DialogInterface.OnClickListener {
    final ActivityChromeClient client;
    final JsResult result;
    AlertOkListener(ActivityChromeClient client, JsResult result){
        this.client = client;
        this.result = result;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
