/*
 * Runnable queued by processInBackground that first broadcasts due notifications and then reposts
 * the upcoming ones.
 */
package cn.jpush.android.service;

import android.content.Context;

final class SweepTask
  implements Runnable
{
  final NotificationScheduler owner;
  final Context context;
  
  SweepTask(NotificationScheduler owner, Context context)
  {
    this.owner = owner;
    this.context = context;
  }
  
  public final void run()
  {
    this.owner.dispatchDue(this.context);
    // Starts only after dispatchDue has returned and released the scheduler's monitor.
    this.owner.restoreSchedules(this.context);
  }
}
