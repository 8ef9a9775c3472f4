/*
 * Shows msg as a short toast; the toast is posted to the UI thread, so this runnable can run on
 * any thread.
 */
package com.hb.a51hongbao.ui.index;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final DefaultActivity activity;
    final String msg;
    ToastRunnable(DefaultActivity activity, String msg){
        this.activity = activity;
        this.msg = msg;
    }
    @Override
    public void run() {
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }
}
