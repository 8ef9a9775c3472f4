/*
 * Timer task for the network timeout; it hands off to the UI thread through NetTimeoutRunnable
 * because java.util.Timer runs tasks on a background thread.
 */
package com.hb.a51hongbao.ui.index;

import java.util.TimerTask;

class NetTimeoutTask extends TimerTask {
    final DefaultActivity activity;
    NetTimeoutTask(DefaultActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.runOnUiThread(new NetTimeoutRunnable(this));
    }
}
