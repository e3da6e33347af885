/*
 * Shows a transparent overlay over a widget's area of the screen, with controls for that widget,
 * and closes when a touch lands outside its container. It binds to the widget control service on
 * creation and unbinds on destroy. When it finishes, it clears the service's focus on its widget
 * if the service is known. Service callbacks set the header to the loaded item's title, show the
 * open button only for items with a link, and toggle the progress bar with the load state.
 */
package com.evnolin.widpic.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.logic.services.LoadState;
import com.evnolin.widpic.logic.services.WidgetControlService;
import com.evnolin.widpic.logic.services.WidgetUpdateListener;
import com.evnolin.widpic.prefs.WidgetConfig;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.evnolin.widpic.util.Analytics;

import java.lang.ref.WeakReference;

public class WidgetActionActivity extends Activity implements
		WidgetUpdateListener {

	/**
	 * The screen rectangle from the launching intent. Its size and top-left corner size and place
	 * the window.
	 */
	private Rect bounds = null;
	/**
	 * Starts as an empty reference, so get() in finish returns null until a service is stored.
	 */
	WeakReference<WidgetControlService> serviceRef = new WeakReference<WidgetControlService>(null);

	/**
	 * The widget this overlay acts on. Item callbacks for other ids are ignored.
	 */
	int widgetId = 0;

	private RelativeLayout container = null;

	private TextView headerView = null;
	ImageView nextButton = null;
	ImageView prevButton = null;
	private ImageView refreshButton = null;
	ImageView settingsButton = null;
	TextView openButton = null;
	private ProgressBar progressBar = null;

	/**
	 * A single listener serves the next, previous, refresh, settings and open buttons.
	 */
	private View.OnClickListener clickListener = new WidgetActionClickListener(
			this);
	/**
	 * The same instance is passed to bindService and unbindService, as Android requires for
	 * unbinding.
	 */
	private ServiceConnection serviceConnection = new WidgetServiceConnection(
			this);
	/**
	 * The last item reported for this widget id, or null.
	 */
	ContentItem contentItem;
	private LoadState serviceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent myIntent = getIntent();

		// Both extras are required. Without them the activity finishes before binding or building
		// any views.
		if (myIntent == null
				|| !myIntent.hasExtra("com.evnolin.widpic.extras.bounds")
				|| !myIntent.hasExtra("com.evnolin.widpic.extras.widgetid")) {
			finish();
			return;
		}

		widgetId = myIntent.getExtras().getInt(
				"com.evnolin.widpic.extras.widgetid", 0);

		// BIND_IMPORTANT asks the system to raise the service to the client's foreground level
		// while this overlay is in the foreground.
		bindService(
				new Intent(getApplicationContext(),
						WidgetControlService.class), serviceConnection,
				BIND_IMPORTANT);

		// get bounds to place the activity
		bounds = (Rect) myIntent.getExtras().getParcelable(
				"com.evnolin.widpic.extras.bounds");

		// Anchoring to the top-left makes x and y absolute offsets. For example, bounds
		// (40,100)-(440,300) give a 400x200 window at x=40, y=100.
		getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
		getWindow().getAttributes().width = bounds.width();
		getWindow().getAttributes().height = bounds.height();
		// The transparent format and the transparent decor background make everything outside the
		// laid-out views see-through.
		getWindow().getAttributes().format = PixelFormat.TRANSPARENT;
		getWindow().getAttributes().x = bounds.left;
		getWindow().getAttributes().y = bounds.top;

		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

		setContentView(R.layout.activity_widget_action);

		container = (RelativeLayout) findViewById(R.id.widgetactioncontainer);
		nextButton = (ImageView) findViewById(R.id.imageViewNext);
		prevButton = (ImageView) findViewById(R.id.imageViewPrev);
		headerView = (TextView) findViewById(R.id.textViewHeader);
		refreshButton = (ImageView) findViewById(R.id.imageViewRefresh);
		settingsButton = (ImageView) findViewById(R.id.imageViewSettings);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		openButton = (TextView) findViewById(R.id.textViewOpen);

		// The progress bar stays hidden until a LOADING state arrives.
		progressBar.setVisibility(View.GONE);

		nextButton.setOnClickListener(clickListener);
		prevButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		settingsButton.setOnClickListener(clickListener);
		openButton.setOnClickListener(clickListener);

		// A saved config hides the refresh button. Without one, the button stays visible.
		final WidgetConfig config = WidgetPrefs.loadWidget(widgetId);
		if (config != null) {
			refreshButton.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Activity.onTouchEvent only sees touches that no view consumed. A touch outside the container
	 * finishes the overlay and returns false, while touches inside go to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;

		boolean isInsideTouch = isTouchInside(event, container);

		if (!isInsideTouch) {
			finish();
		} else {
			ret = super.onTouchEvent(event);
		}

		return ret;
	}

	/**
	 * Builds the child's on-screen rectangle from its location and size, and tests the raw screen
	 * coordinates against it. For a child at (40,100) sized 400x200, raw (100,150) is inside, but
	 * (30,150) and (440,150) are not, because Rect.contains excludes the right and bottom edges.
	 */
	private boolean isTouchInside(MotionEvent event, View child) {
		Rect childRect = new Rect();
		int[] childLocation = new int[2];

		child.getLocationOnScreen(childLocation);

		int left = childLocation[0];
		int right = left + child.getWidth();
		int top = childLocation[1];
		int bottom = top + child.getHeight();

		childRect.set(left, top, right, bottom);

		return childRect.contains((int) event.getRawX(), (int) event.getRawY());
	}

	@Override
	protected void onDestroy() {
		// Unbinds even when the service never connected. Any exception from unbinding, as when
		// nothing was bound, is swallowed.
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Every exit passes through here, including the early exit in onCreate and outside touches.
	 * The service's focus on this widget is cleared only if a service reference has been stored.
	 */
	@Override
	public void finish() {

		WidgetControlService widgetService = serviceRef.get();
		if (widgetService != null) {
			widgetService.clearFocusedWidget(widgetId);
		}
		super.finish();
	}

	/**
	 * Keeps the item and shows "open" only when the item has a link. A null item hides the
	 * button.
	 */
	private void updateOpenButton(ContentItem item) {
		contentItem = item;

		if (item != null && item.getMediaUrls().getLink() != null) {
			openButton.setVisibility(View.VISIBLE);
		} else {
			openButton.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * The open button and the header change only for this overlay's widget id.
	 */
	@Override
	public void onItemLoaded(int widgetId, ContentItem item) {
		if (this.widgetId == widgetId) {
			updateOpenButton(item);
		}
		// A null item leaves the header text unchanged, while the open button is still hidden.
		if (headerView != null && item != null && this.widgetId == widgetId) {
			final String title = item.getTitle();

			headerView.setText(title);
		}
	}

	/**
	 * Reacts to states for any widget id, not only this one. LOADING shows the progress bar and
	 * hides the open button. IDLE hides only the progress bar, so the open button comes back only
	 * with the next onItemLoaded.
	 */
	@Override
	public void onStateChanged(int widgetId, LoadState state) {
		serviceState = state;
		if (state == LoadState.LOADING) {
			progressBar.setVisibility(View.VISIBLE);
			openButton.setVisibility(View.INVISIBLE);
		} else if (state == LoadState.IDLE) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The screen is tracked on start, and collected hits are sent on stop.
	 */
	@Override
	protected void onStart() {
		Analytics.getInstance().trackScreen(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		Analytics.getInstance().dispatchHits(this);
		super.onStop();
	}

}
