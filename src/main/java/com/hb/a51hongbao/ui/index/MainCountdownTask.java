/*
 * TimerTask run by activity.timer to count down a task. On each tick on the task-detail page it
 * pushes the remaining count into the page via putTime. When the second counter reaches zero, it
 * posts to the istask endpoint and cancels the timer.
 */
package com.hb.a51hongbao.ui.index;

import java.util.Timer;
import java.util.TimerTask;

class MainCountdownTask extends TimerTask {
  final MainActivity activity;
  final long time;
  long time1; //倒计时
  long time2; //同步服务器

  MainCountdownTask(MainActivity activity, long time) {
    this.activity = activity;
    this.time = time;
    // Both counters start at time - 1 and are decremented before use. For example, time 60 makes
    // the first putTime send 58.
    this.time1 = time - 1;
    this.time2 = time - 1;
  }

  @Override
  public void run() {
    if (activity.webTitle.equals("任务详情")) {
      time1--;
      if (time1 >= 0) {
        activity.addJS("putTime('" + time1 + "')");
      }
    }
    // time2 counts down on every tick whatever the page title is, so the server sync also happens
    // away from the detail page.
    time2--;
    if (time2 <= 0) {
      activity.postUrl("http://a.redpacket.example/ajax/istask");
      Timer timer = activity.timer;
      if (timer != null) {
        timer.cancel();
      }
      activity.timer = null;
    }
  }
}
