/*
 * Keeps local notifications in a NotificationStore and turns them into ordered broadcasts at their
 * due time. saveNotification writes a row and, when the due time is less than 300000 ms away,
 * posts a DelayedCheckTask on the main-looper handler. processInBackground runs SweepTask on a
 * single-thread executor, which broadcasts rows already due through dispatchDue and reposts nearby
 * rows through restoreSchedules. All of this shares one static store and one static record, and
 * each method reopens, reads and closes them; the instance methods that use them are synchronized.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.data.NotificationRecord;
import cn.jpush.android.data.NotificationStore;
import cn.jpush.android.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NotificationScheduler {
   
	/**
	 * Singleton built under lock by getInstance. The Context from the first call is kept for its
	 * whole life.
	 */
	private static NotificationScheduler instance = null;
    Context context = null;
    /**
     * Shared with DelayedCheckTask and created lazily by whichever method needs it first. The
     * instance methods write this.store, but that still reaches this one static field.
     */
    static NotificationStore store = null;
    /**
     * One reusable record that every readRecord call overwrites. Its values hold only until the
     * next read in any method or task.
     */
    static NotificationRecord record = new NotificationRecord();
    private Handler handler = null;
    /**
     * A single thread, so sweeps queued by processInBackground run one after another in submission
     * order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    String packageName = "";
    private static Object lock = new Object();
    
    private NotificationScheduler(Context context)
    {
      Logger.debug();
      // Bound to the main looper, so each posted DelayedCheckTask runs on the main thread whatever
      // thread scheduled it.
      this.handler = new Handler(Looper.getMainLooper());
      this.context = context;
      this.packageName = this.context.getPackageName();
    }
    

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static NotificationScheduler getInstance(Context context) {
    	
    	Logger.debug();
        synchronized(lock) {
            if (instance == null) {
                instance = new NotificationScheduler(context);
            }
            return instance;
        }
    }
   
    
    /**
     * The second argument is a delay in milliseconds, not a clock time, and a negative id is
     * rejected with an error log. For example, a due time 60000 ms ahead posts the task after
     * 60000 ms, while a past due time gives a delay of zero or less and posts it at once.
     */
    private synchronized void scheduleCheck(long nId, long notificationBroadcastTime) {

    	Logger.debug();
    	if (nId < 0) {

    		Logger.error();
    		return;
    	}

    	if (this.handler != null) {
    		
    		DelayedCheckTask task = new DelayedCheckTask(this, nId);
    		if (notificationBroadcastTime <= 0) {

    			Logger.debug();
    			this.handler.post(task);
    		} else {
    			new StringBuilder(strings[4]).append(notificationBroadcastTime);
    			Logger.debug();

    			this.handler.postDelayed(task, notificationBroadcastTime);
    		}
    	}
    }
    
    
    /**
     * Sends one ordered broadcast that only receivers holding the permission built from
     * packageName plus a fixed suffix can get, with the package name also added as a category. The
     * callers in this package pass an empty id.
     */
    final void sendNotificationBroadcast(Context context, String content, String packageName, String id){
    	
    	
    	Logger.debug();
        Intent intent = new Intent(strings[12]);
        intent.putExtra(strings[10],id);
        intent.putExtra(strings[11],packageName);
        intent.putExtra(strings[9],content);
        intent.putExtra(strings[7],1);
        intent.addCategory(packageName);
        context.sendOrderedBroadcast(intent, packageName + strings[8]);
        Logger.debug();
    }
    
    
    
    
    /**
     * Broadcasts each row the store returns for queryDue with 1 and the current time, then
     * rewrites it with 0, 0, 0, the same values DelayedCheckTask writes after it sends. Exceptions
     * are logged and swallowed, and the finally block closes the cursor and store on every path.
     */
    final synchronized void dispatchDue(Context context)
    {
      Logger.debug();
      Cursor cursor = null;
      try
      {
        if (store == null) {
          store = new NotificationStore(context);
        }
        store.open(true);
        long schedule = System.currentTimeMillis();
        cursor = store.queryDue(1, schedule);
        if (cursor.moveToFirst()) {
          do {
            store.readRecord(cursor, record);
            sendNotificationBroadcast(context, record.getContent(), this.packageName, "");
            store.update(record.getId(), 0, 0, 0, record.getContent(), record.getBroadcastTime(), record.getAddTime());
          }while (cursor.moveToNext());
        }
        return;
      }
      catch (Exception e)
      {
        Logger.warn(strings[0], strings[13] + e.getMessage());
        e.printStackTrace();
        return;
      }
      finally
      {
        if (cursor != null) {
          cursor.close();
        }
        store.close();
      }
    }


    /**
     * Rewrites the row with 0, 1, 0 only when its count is above zero. Otherwise the row is left
     * untouched and the method still returns true, so false means only that something in the try
     * threw.
     */
    public final synchronized boolean onNotificationFired(Context context,long n_id) {

    	Logger.debug(strings[0], strings[1]);
    	if (this.store == null) {
    		this.store = new NotificationStore(context);
    	}

    	Cursor cursor = null;
    	try {
    		this.store.open(true);
    		cursor = this.store.queryById(n_id, 0);
    		this.store.readRecord(cursor, this.record);
    		
    		if (this.record.getCount() > 0) {
    			new StringBuilder(strings[2]).append(this.record.getCount());
    			Logger.debug();
    			this.store.update(n_id, 0, 1, 0,this.record.getContent(),this.record.getBroadcastTime(), this.record.getAddTime());
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		return false;
    	} finally {

    		if (cursor != null) {
    			cursor.close();
    		}
    		this.store.close();
    	}
    	return true;
    }

    public final synchronized boolean saveNotification(Context context,JPushLocalNotification notification){

    	Logger.debug(strings[0], strings[5]);
    	Cursor cursor = null;
    	long schedule = System.currentTimeMillis();
    	// The delay until the due time, taken before the store work. A due time in the past makes
    	// it negative.
    	long time_diff = notification.getBroadcastTime() - schedule;
    	if (ServiceInterface.isDisabled(context)) {
    		
    		Logger.debug();
    	}

    	if (this.store == null) {
    		this.store = new NotificationStore(context);
    	}
    	
    	try
    	{
    		this.store.open(true);
    		
    		
    		cursor = this.store.queryById(notification.getNotificationId(), 0);
    		
    		
    		this.store.readRecord(cursor, this.record);
    		// The record is treated as an existing row only when its id equals the requested one;
    		// otherwise a new row is inserted. In both cases the row gets 1, 0, 0 and the current
    		// time as its add time.
    		if (this.record.getId() != notification.getNotificationId()) {
    			
    			this.store.insert(notification.getNotificationId(), 1, 0, 0,
    					notification.toJSON(),notification.getBroadcastTime(),schedule);
    		} else {
    			
    			this.store.update(notification.getNotificationId(), 1, 0, 0,
    					notification.toJSON(),notification.getBroadcastTime(),schedule);
    		}
    	}catch (Exception e) {
    		e.printStackTrace();
    		// A failed write returns false before any scheduling, so no task is posted for it.
    		return false;
    	} finally {

    		if (cursor != null) {

    			cursor.close();
    		}
    		this.store.close();
    	}

    	// Notifications due within five minutes are posted to the main handler right away
    	if (time_diff < 300000L) {

    		// Rows due 300000 ms or more ahead are left to restoreSchedules, which queries the
    		// store with the same 300000 ms figure.
    		scheduleCheck(notification.getNotificationId(),time_diff);
    	}

    	return true;
    }

    
    /**
     * Opens the store, calls clear, logs when clear reports true, and closes the store again.
     */
    public final synchronized void checkPending(Context context) {

    	Logger.debug(strings[0], strings[6]);
    	if (this.store == null) {
    		this.store = new NotificationStore(context);
    	}
    	this.store.open(true);
      
        if (this.store.clear())
        {
          Logger.debug();
          
        }
        this.store.close();
    }

    /**
     * Queries the store with the current time and 300000 ms and posts a DelayedCheckTask for each
     * row it returns, delayed by that row's due time minus now. For example, a row due at now plus
     * 120000 gets a 120000 ms delay. The outer catch covers failure to create the store, and the
     * inner one covers failures while reading.
     */
    public final synchronized void restoreSchedules(Context context) {
    	
    	Logger.debug();
    	try {
    		if (this.store == null) {
    			this.store = new NotificationStore(context);
    		}

    		Cursor cursor = null;
    		try {
    			
    			this.store.open(false);
    			long schedule = System.currentTimeMillis();
    			cursor = this.store.queryUpcoming(schedule, 300000L);
    			if (cursor.moveToFirst()) {
    				
    				do {
    					
    					this.store.readRecord(cursor, this.record);
    					scheduleCheck(this.record.getId(),this.record.getBroadcastTime() - schedule);
    				}while (cursor.moveToNext());
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {

    			if (cursor != null) {

    				cursor.close();
    			}
    			this.store.close();
    		}
    	} catch (Exception e) {
    		new StringBuilder(strings[3]).append(e);
    		Logger.debug();
    		e.printStackTrace();
    	}
    }
    
    
    /**
     * Returns at once. The sweep runs later on the executor thread with this context.
     */
    public final void processInBackground(Context context) {
    	
    	Logger.debug();
    	executor.execute(new SweepTask(this, context));
    }
    
    
  // String table; each character is XORed with a repeating five-value key
  private static final String[] strings;
  static {
    // The index starts at -1, so the default branch fills slot 0. Each case then fills the next
    // slot and sets the next index, and case 12 fills slot 13, publishes the array and leaves the
    // loop.
    String[] theStringArray = new String[14];
    int theSuccLoopCtr = 0;
    String theStringValue = "";
    int theStringValueIdx = -1;
    decode:
    while (true) {
      char[] theCharArray = theStringValue.toCharArray();
      for (int theWhileLoopCtr = 0; theWhileLoopCtr < theCharArray.length; theWhileLoopCtr++) {
        char theIthCharValue = theCharArray[theWhileLoopCtr];
        int theModulus = theWhileLoopCtr % 5;
        long theModulusConst = theModulus != 0 ? theModulus != 1 ? theModulus != 2 ? theModulus != 3 ? 95 : 2 : 105 : 127 : 96;
        theCharArray[theWhileLoopCtr] = (char)(theIthCharValue ^ theModulusConst);
      }
      switch (theStringValueIdx) {
      case 0:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        theSuccLoopCtr = 2;
        theStringValue = "";
        theStringValueIdx = 1;
        break;
      case 1:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        theSuccLoopCtr = 3;
        theStringValue = "";
        theStringValueIdx = 2;
        break;
      case 2:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        theSuccLoopCtr = 4;
        theStringValue = "";
        theStringValueIdx = 3;
        break;
      case 3:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        theSuccLoopCtr = 5;
        theStringValue = "";
        theStringValueIdx = 4;
        break;
      case 4:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        theSuccLoopCtr = 6;
        theStringValue = "";
        theStringValueIdx = 5;
        break;
      case 5:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        theSuccLoopCtr = 7;
        theStringValue = "";
        theStringValueIdx = 6;
        break;
      case 6:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        theSuccLoopCtr = 8;
        theStringValue = "";
        theStringValueIdx = 7;
        break;
      case 7:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        theSuccLoopCtr = 9;
        theStringValue = "";
        theStringValueIdx = 8;
        break;
      case 8:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        theSuccLoopCtr = 10;
        theStringValue = "";
        theStringValueIdx = 9;
        break;
      case 9:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        theSuccLoopCtr = 11;
        theStringValue = "";
        theStringValueIdx = 10;
        break;
      case 10:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        theSuccLoopCtr = 12;
        theStringValue = "";
        theStringValueIdx = 11;
        break;
      case 11:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        theSuccLoopCtr = 13;
        theStringValue = "";
        theStringValueIdx = 12;
        break;
      case 12:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        strings = theStringArray;
        break decode;
      default:
        theStringArray[theSuccLoopCtr] = new String(theCharArray).intern();
        theSuccLoopCtr = 1;
        theStringValue = "";
        theStringValueIdx = 0;
      }
    }
  }
}
