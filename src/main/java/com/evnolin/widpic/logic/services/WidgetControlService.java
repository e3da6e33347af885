/*
 * Service that drives the app's widgets. onCreate starts a refresh timer, the control thread and
 * the UI-side ResultHandler. When the thread's looper is ready, onServiceReady creates the
 * WorkerHandler, flushes deletes that waited for it, and initializes every installed widget.
 * initWidget loads a widget's config, schedules its refresh task, creates its adapter and asks the
 * worker to load items. The worker then moves the widget's position and builds a view, which
 * returns to updateWidget on the UI thread and is pushed to AppWidgetManager. widgetAdapters is
 * shared between the UI and worker threads under lock.
 */
package com.evnolin.widpic.logic.services;

import android.annotation.TargetApi;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.RemoteViews;

import com.evnolin.widpic.activities.WidgetActionActivity;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.prefs.WidgetConfig;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.evnolin.widpic.util.AppLog;
import com.evnolin.widpic.widgetprovider.WidPic;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetControlService extends Service {
	/**
	 * Null until onServiceReady; initWidget, requestNext and requestPrevious all need it set, and
	 * removeWidget leaves a deep delete's content to onServiceReady until then.
	 */
	private static WorkerHandler workerHandler = null;
	/**
	 * Set in onCreate before the control thread starts. ControlThread and WorkerHandler reach it
	 * statically to post back to the UI thread.
	 */
	static ResultHandler	mainHandler = null;
	
	//local fields
	private IBinder binder = new ServiceBinder(this);
	/**
	 * Daemon timer created in onCreate. It runs every widget's WidgetRefreshTask.
	 */
	private Timer timer = null;
	private ComponentName widgetComponent = null;
	private ControlThread handlerThread = null;

	/**
	 * While a widget has focus, its refresh task stops auto-advancing it, and only its load-state
	 * changes reach the listener.
	 */
	int focusedWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private boolean serviceReady = false;
	private boolean widgetsInitialized = false;
	/**
	 * Weak, so the service does not keep a listener alive. It starts as an empty reference, which
	 * lets callback.get() be called before any listener registers.
	 */
	private WeakReference<WidgetUpdateListener> callback = null;
	
	private SparseArray<TimerTask> refreshTasks = null;
	/**
	 * Read and written on both the UI and worker threads. Every get, put and delete on it goes
	 * through lock.
	 */
	SparseArray<WidgetAdapter> widgetAdapters = null;
	Object lock = new Object();
	private SparseArray<WidgetConfig> widgetConfigs = null;
	/**
	 * Current item index per widget. SparseIntArray.get returns 0 for a missing id, so an unknown
	 * widget reads as position 0.
	 */
	private SparseIntArray positions = null;
	private SparseArray<LoadState> loadStates = null;
	/**
	 * Widgets deleted before onServiceReady; their content is deleted once the worker exists.
	 */
	private List<Integer> pendingDeletes = new ArrayList<Integer>();
	
	public WidgetControlService() {
		widgetConfigs = new SparseArray<WidgetConfig>();
		widgetAdapters = new SparseArray<WidgetAdapter>();
		refreshTasks = new SparseArray<TimerTask>();
		positions = new SparseIntArray();
		callback = new WeakReference<WidgetUpdateListener>(null);
		loadStates = new SparseArray<LoadState>();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	/**
	 * Replaces any earlier listener, then at once reports the current item of every installed
	 * widget so the new listener starts in step.
	 */
	public void registerCallback(WidgetUpdateListener callback) {
		this.callback = new WeakReference<WidgetUpdateListener>(callback);
		
		AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
		int[] widgets = manager.getAppWidgetIds(new ComponentName(getApplicationContext(), WidPic.class));
		
		for(int id : widgets) {
			notifyCurrentItem(id);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An intent without an action goes straight to the superclass and skips the widget sweep
		// below.
		if (intent != null && intent.getAction() != null) {
			AppLog.debug(getClass().getName(), "onStartCommand - " + intent.toString());
			String action = intent.getAction();

			if (action.equals("com.evnolin.widpic.actions.incomingwidget")) {
				int widgetId = intent.getExtras().getInt("com.evnolin.widpic.extras.widgetid", AppWidgetManager.INVALID_APPWIDGET_ID);
				boolean reconfig = intent.getExtras().getBoolean("com.evnolin.widpic.extras.aflagreconfiguring",false);
				if( widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
					// Acts for a widget with no config yet, or for a known widget only when
					// reconfig is set.
					if(widgetConfigs.get(widgetId) == null || (widgetConfigs.get(widgetId) != null && reconfig)) {
						// Before the service is ready and the first sweep has run, the request is
						// dropped here. initializeAllWidgets later picks up every installed widget
						// that has no config.
						if(serviceReady && widgetsInitialized) {
							if(reconfig) {
								reconfigureWidget(widgetId);
							} else {
								initWidget(widgetId);
							}
						}
					}
				}
			}  else if(action.equals("com.evnolin.widpic.actions.clicky")) {
				Intent activityIntent = new Intent(getApplicationContext(), WidgetActionActivity.class);
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
						| Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// The bounds of the tapped view, forwarded to the activity as an extra along with
				// the widget id.
				Rect rect = intent.getSourceBounds();
				int widgetId = intent.getExtras().getInt("com.evnolin.widpic.extras.widgetid");
				activityIntent.putExtra("com.evnolin.widpic.extras.widgetid",widgetId);
				activityIntent.putExtra("com.evnolin.widpic.extras.bounds",rect);

				// Lock-screen widgets never start the activity.
				if(!isKeyguardWidget(widgetId)) {
					startActivity(activityIntent);
				}
			} else if (action.equals("com.evnolin.widpic.actions.delete"))  {
				int widgetId = intent.getExtras().getInt("com.evnolin.widpic.extras.widgetid",AppWidgetManager.INVALID_APPWIDGET_ID);
				if( widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
					removeWidget(widgetId, true);
				}
			}
			
			// Runs after every action intent, but it does nothing until the service is ready, and
			// it does its work only once after that.
			initializeAllWidgets();
			
			return  super.onStartCommand(intent, flags, startId);
		}

		return  super.onStartCommand(intent, flags, startId);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private boolean isKeyguardWidget(int widgetId) {
		boolean keyguardWidget = false;
		
        // Host categories exist only from API 17, so on earlier devices this always returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        	AppWidgetManager man = AppWidgetManager.getInstance(getApplicationContext());
            // -1 is returned when the host sets no category, and that case is treated as a
            // home-screen widget.
            int category =  man.getAppWidgetOptions(widgetId).getInt(
                    AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, -1);
            if (category == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD) {
                // It is a lock screen widget
            	keyguardWidget = true;
            }
        }
		return keyguardWidget;
	}
	
	private void reconfigureWidget(int widgetId) {
		// A shallow remove keeps the stored prefs and content, so initWidget can reload the new
		// config and fetch items again.
		removeWidget(widgetId, false);
		initWidget(widgetId);
	}
	
	private void removeWidget(int widgetId, boolean deep) {
		//remove refresh task
		WidgetRefreshTask task = (WidgetRefreshTask)refreshTasks.get(widgetId);
		if(task != null) {
			// Cancelling stops future ticks for this widget before its adapter goes away.
			task.cancel();
			refreshTasks.delete(widgetId);
		}
		//remove cached adapter
		widgetConfigs.delete(widgetId);
		positions.delete(widgetId);

		synchronized(lock) {
			widgetAdapters.delete(widgetId);
		}

		//clean up database
		if(deep) {
			WidgetPrefs.deleteWidget(widgetId);
			if (workerHandler == null) {
				pendingDeletes.add(widgetId);
			} else {
				deleteContent(widgetId);
			}
		}
	}

	/**
	 * Queues deletion of the widget's content on the worker thread.
	 */
	private void deleteContent(int widgetId) {
		// workerHandler must be non-null here. Both callers only reach this when it is set.
		Message message = workerHandler.obtainMessage(WorkerHandler.DELETE_DATA);
		message.arg1 = widgetId;
		workerHandler.sendMessage(message);
	}
	
	private void initWidget(int widgetId) {
		// The logged stack trace shows which path, an intent or the startup sweep, triggered this
		// initialization.
		AppLog.debugWithThrowable(getClass().getName(),"Initializing widget with id - " + widgetId,captureStackTrace());
		WidgetConfig widgetConfig = WidgetPrefs.loadWidget(widgetId);

		if (widgetConfig != null) {
			// A delay of -1 means no automatic rotation and no refresh task. Otherwise the first
			// tick comes after 1000 ms and then every getDelay() ms. For example, 30000 advances
			// the widget every 30 seconds.
			if (widgetConfig.getDelay() != -1) {
				WidgetRefreshTask task = new WidgetRefreshTask(this, widgetId);
				refreshTasks.put(widgetId, task);
				timer.schedule(task, 1000, widgetConfig.getDelay());
			} 

			// The adapter starts with no items, so until the worker loads them every position
			// yields the loading layout.
			WidgetAdapter adapter = new WidgetItemAdapter(widgetId, widgetConfig);
			synchronized(lock) {
				widgetAdapters.put(widgetId, adapter);
			}
			// Each newly initialized widget starts at its first item.
			positions.put(widgetId, 0);
			widgetConfigs.put(widgetId, widgetConfig);

			//put something in queue to load content
			Message message = workerHandler.obtainMessage(WorkerHandler.LOAD_ITEMS);
			message.arg1 = widgetId;
			workerHandler.sendMessage(message);
		}
		
	}
	
	/**
	 * Wraps the current thread's stack in a Throwable only so the logger can print it. Nothing is
	 * thrown.
	 */
	private Throwable captureStackTrace() {
		StackTraceElement[] trace =  Thread.currentThread().getStackTrace();

		Throwable throwable = new Throwable("Thread.fake.dumping.StackTraceElements");
		throwable.setStackTrace(trace);
		
		return throwable;
	}
	
	private void initializeAllWidgets() {
		// This guard limits the sweep to a single run per service instance, and only after
		// onServiceReady has set serviceReady.
		if(serviceReady && !widgetsInitialized) {
			AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
			widgetComponent = new ComponentName(getApplicationContext(), WidPic.class);
			
			int[] widgets = manager.getAppWidgetIds(widgetComponent);
			for(int id: widgets) {
				// Skips ids that already hold a config, so a widget is not given a second refresh
				// task.
				if(widgetConfigs.get(id) == null) {
					initWidget(id);
				}
			}

			widgetsInitialized = true;
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Daemon timer, so its thread does not keep the process alive.
		timer = new Timer("ServiceControlThread-1", true);
		
		// mainHandler must exist before the thread starts, because onLooperPrepared posts to it
		// from the new thread.
		handlerThread = new ControlThread(this);
		mainHandler = new ResultHandler(this);
		handlerThread.start();
	}

	/**
	 * Stops the refresh ticks and the worker; deletes that come before the next worker is ready
	 * wait in pendingDeletes.
	 */
	@Override
	public void onDestroy() {
		timer.cancel();
		handlerThread.quit();
		workerHandler = null;
		super.onDestroy();
	}
	
	final void onServiceReady() {
		serviceReady = true;
		// Reached through SERVICE_READY, which is sent from onLooperPrepared, so the thread's
		// looper exists by now.
		workerHandler = new WorkerHandler(handlerThread.getLooper(),this);
		for (int widgetId : pendingDeletes) {
			deleteContent(widgetId);
		}
		pendingDeletes.clear();
		
		AppLog.verbose(getClass().getName(), "service onReady invoked. stuff can now happen");
		
		// The widget sweep runs here because intents that arrived earlier could not initialize
		// widgets without the worker.
		initializeAllWidgets();
	}
	
	/**
	 * Navigation happens on the worker. The position changes there, and the resulting view comes
	 * back as UPDATE_WIDGET. This is called from the timer thread by WidgetRefreshTask.
	 */
	public void requestNext(int widgetId) {
		Message message = workerHandler.obtainMessage(WorkerHandler.LOAD_WIDGETVIEW);
		message.arg1 = widgetId;
		message.arg2 = WorkerHandler.DIR_NEXT;
		workerHandler.sendMessage(message);
	}
	
	public void requestPrevious(int widgetId) {
		Message message = workerHandler.obtainMessage(WorkerHandler.LOAD_WIDGETVIEW);
		message.arg1 = widgetId;
		message.arg2 = WorkerHandler.DIR_PREVIOUS;
		workerHandler.sendMessage(message);
	}
	
	public RemoteViews nextView(int widgetId) {
		// Runs on the worker thread, and an adapter must already exist for widgetId.
		int currentPosition = positions.get(widgetId);
		WidgetAdapter adapter = null;
		synchronized(lock) {
			adapter =  widgetAdapters.get(widgetId);
		}

		// Wraps to the first item past the end. With 5 items, position 4 goes to 0. With 0 items,
		// the position becomes 0 and currentView returns the loading layout.
		if(currentPosition + 1 >= adapter.getItemCount()) {
			currentPosition = 0;
		} else {
			currentPosition++;
		}
		
		positions.put(widgetId,currentPosition);
		
		return currentView(widgetId);
	}
	
	public List<ContentItem> loadItems(int widgetId) {
		// Called on the worker thread from LOAD_ITEMS, so the cache query stays off the UI thread.
		ContentCache cache = ContentCache.getInstance();
		return cache.loadWidgetContent(widgetId,100,0);
	}
	
	public RemoteViews previousView(int widgetId)  {
		int currentPosition = positions.get(widgetId);
		WidgetAdapter adapter = null;
		synchronized(lock) {
			adapter = widgetAdapters.get(widgetId);
		}

		// Wraps backward to the last item. With 5 items, position 0 goes to 4. With 0 items it
		// becomes -1, which getView answers with the loading layout, and a later nextView moves -1
		// back to 0.
		if(currentPosition - 1 < 0) {
			currentPosition = adapter.getItemCount()-1;
		} else {
			currentPosition--;
		}
		
		positions.put(widgetId,currentPosition);
		
		return currentView(widgetId);
	}
	
	public RemoteViews currentView(int widgetId) {
		int currentPosition = positions.get(widgetId);
		WidgetAdapter adapter = null;
		synchronized(lock) {
			adapter = widgetAdapters.get(widgetId);
		}
		
		// No bounds check here. WidgetItemAdapter.getView returns the loading layout for any
		// out-of-range position.
		return adapter.getView(currentPosition);
	}
	
	private void notifyItemLoaded(int widgetId, ContentItem item) {
		WidgetUpdateListener cb = callback.get();
		if(cb != null) {
			cb.onItemLoaded(widgetId, item);
		}
	}
	
	public void updateWidget(int widgetId, RemoteViews remoteViews) {
		// Runs on the UI thread, from ResultHandler.
		AppWidgetManager manager = AppWidgetManager.getInstance(this.getApplicationContext());
		manager.updateAppWidget(widgetId, remoteViews);

		// After the views are pushed, the listener hears the item now shown, and the state goes
		// back to IDLE, ending the LOADING that the worker set.
		notifyCurrentItem(widgetId);
		setLoadState(widgetId,LoadState.IDLE);
	}

	private void notifyCurrentItem(int widgetId) {
		synchronized(lock) {
			// The cast holds because initWidget only ever stores WidgetItemAdapter. The lock keeps
			// the worker from swapping the item list during the read.
			WidgetItemAdapter adapter =(WidgetItemAdapter) widgetAdapters.get(widgetId);
			int currentPosition = 	positions.get(widgetId);
			
			if(adapter != null) {
				ContentItem item = (ContentItem) adapter.getItem(currentPosition);
				if(item != null) {
					notifyItemLoaded(widgetId, item);
				}
			}
		}
	}
	
	public void setFocusedWidgetId(int widgetId) {
		focusedWidgetId = widgetId;
	}
	
	public void clearFocusedWidget(int widgetId) {
		focusedWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	}
	
	void setLoadState(int widgetId,LoadState state) {
		// The state is stored for every widget but reported only for the focused one.
		loadStates.put(widgetId, state);
		notifyStateChanged(widgetId);
	}
	
	private void notifyStateChanged(int widgetId) {
		if(focusedWidgetId == widgetId) {
			WidgetUpdateListener cb = callback.get();
			if(cb != null) {
				cb.onStateChanged(widgetId, loadStates.get(widgetId));
			}
		}
	}
}
