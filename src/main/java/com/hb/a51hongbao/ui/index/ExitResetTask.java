/*
 * Timer task that, when run, clears the activity's exit flag and cancels the exit timer.
 */
package com.hb.a51hongbao.ui.index;

import java.util.TimerTask;

class ExitResetTask extends TimerTask {
    final DefaultActivity activity;
    ExitResetTask(DefaultActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.isExit = false;
        activity.exitTimer.cancel();
    }
}
