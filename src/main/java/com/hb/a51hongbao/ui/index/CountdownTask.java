/*
 * Timer task that ticks once per run. On the task-detail page it pushes the remaining count to the
 * page's putTime function, and when its own counter runs out it posts to the task-status endpoint
 * and cancels the activity's timer.
 */
package com.hb.a51hongbao.ui.index;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final DefaultActivity activity;
    final long time;
    long t;
    long pt;
    CountdownTask(DefaultActivity activity, long time){
        this.activity = activity;
        this.time = time;
        // Both counters start one below time; t drops only while the task-detail page is shown, pt
        // on every run. Example: time=3 gives pt=2, so the post happens on the second run.
        t = time - 1;
        pt = time -1;
    }
    @Override
    public void run() {
        if (activity.webTitle.equals("任务详情")){
            t--;
            // Keeps negative counts from reaching the page if the task keeps running.
            if (t >= 0){
                activity.addJS("putTime('"+t+"')");
            }
        }
        pt--;
        if(pt <= 0){
            activity.postUrl("http://tasks.example/ajax/istask");
            Timer timer = activity.timer;
            if (timer != null) {
                timer.cancel();
            }
            activity.timer = null;
        }
    }
}
