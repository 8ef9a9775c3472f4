/*
 * Runs on the main-looper handler for one notification id and settles that row through the
 * scheduler's static store and record. It reads the row, then keeps a status-1 row marked, counts
 * the row down, broadcasts it once its time has passed, or only logs, and closes the store before
 * returning.
 */
package cn.jpush.android.service;

import android.database.Cursor;

import cn.jpush.android.data.NotificationStore;
import cn.jpush.android.util.Logger;

final class DelayedCheckTask
  implements Runnable
{
  final NotificationScheduler owner;
  /**
   * The row is looked up by this id when the task runs, not when it is posted, so it reflects any
   * writes made in between.
   */
  final long notificationId;
  
  DelayedCheckTask(NotificationScheduler owner, long notificationId)
  {
    this.owner = owner;
    this.notificationId = notificationId;
  }
  
  public final void run()
  {
    
    // Lazily creates the shared store if no scheduler method has done so yet.
    if ((NotificationScheduler.store == null) &&  (this.owner.context != null)) {
      NotificationScheduler.store = new NotificationStore(this.owner.context);
    }
    Cursor cursor = null;
    try {
      NotificationScheduler.store.open(true);
      cursor = NotificationScheduler.store.queryById(this.notificationId, 0);
      NotificationScheduler.store.readRecord(cursor, NotificationScheduler.record);
      // A status of 1 is written back with the numeric arguments 0, 1, 0, the same values
      // onNotificationFired stores, and nothing is broadcast.
      if (1 == NotificationScheduler.record.getStatus()) {
    	  Logger.debug();
    	  NotificationScheduler.store.update(NotificationScheduler.record.getId(), 0, 1, 0, NotificationScheduler.record.getContent(), NotificationScheduler.record.getBroadcastTime(), NotificationScheduler.record.getAddTime());
      }
      else if (NotificationScheduler.record.getCount() > 1) {
    	  Logger.debug();
    	  // Counts down without sending: a count of 3 is rewritten as 2, with 0 in the next two
    	  // arguments.
    	  NotificationScheduler.store.update(NotificationScheduler.record.getId(), NotificationScheduler.record.getCount() - 1, 0, 0, NotificationScheduler.record.getContent(), NotificationScheduler.record.getBroadcastTime(), NotificationScheduler.record.getAddTime());
      }
      else if (NotificationScheduler.record.getCount() == 1)
      {
    	  Logger.debug();
    	  long schedule = System.currentTimeMillis();
    	  // A count of 1 broadcasts only when the stored time is not in the future. An early run
    	  // just logs and leaves the row unchanged.
    	  if (NotificationScheduler.record.getBroadcastTime() > schedule) {
    		  Logger.debug();
    	  }else{
    		  this.owner.sendNotificationBroadcast(this.owner.context, NotificationScheduler.record.getContent(), this.owner.packageName, "");
    		  NotificationScheduler.store.update(NotificationScheduler.record.getId(), 0, 0, 0, NotificationScheduler.record.getContent(), NotificationScheduler.record.getBroadcastTime(), NotificationScheduler.record.getAddTime());
      	  }
      }
      else {

    	  Logger.debug();
        
      }
    	return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
      NotificationScheduler.store.close();
    }
  }
}
