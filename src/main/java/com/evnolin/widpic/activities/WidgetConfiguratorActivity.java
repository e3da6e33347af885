/*
 * Walks the user through a paged widget setup. The config pages built in the constructor are shown
 * in a pager whose next button and forward swiping stay locked until the current page reports it
 * is complete. Next on the last page builds a WidgetConfig from every page and saves it in a
 * background task, which then notifies the widget control service and returns the widget id as the
 * result. Back cancels instead. When reconfiguring an existing widget, each page is loaded from
 * the saved config in its onEnded callback, and no activity result is set.
 */
package com.evnolin.widpic.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.android.debug.hv.ViewServer;
import com.evnolin.widpic.R;
import com.evnolin.widpic.activities.fragments.AboutDialogFragment;
import com.evnolin.widpic.activities.fragments.ConfigDataSourceFragment;
import com.evnolin.widpic.activities.fragments.ConfigFragment;
import com.evnolin.widpic.activities.fragments.ConfigWidgetGeneralSettings;
import com.evnolin.widpic.activities.fragments.ConfigWidgetLookFragment;
import com.evnolin.widpic.activities.fragments.TransitionListener;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.logic.WidPicApplication;
import com.evnolin.widpic.logic.services.WidgetControlService;
import com.evnolin.widpic.prefs.WidgetConfig;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.evnolin.widpic.ui.widget.AnnoyingViewPager;
import com.evnolin.widpic.util.Analytics;
import com.evnolin.widpic.util.AnalyticsEvent;
import com.evnolin.widpic.util.AppLog;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

public class WidgetConfiguratorActivity extends SherlockFragmentActivity
		implements TransitionListener {

	private AdView adView;
	AnnoyingViewPager pager = null;
	private TitlePageIndicator pageIndicator = null;
	Button nextButton = null;
	Button prevButton = null;
	ConfigPagerAdapter pagerAdapter = null;

	/**
	 * Pages and their titles in the same order. Index i of each list describes the same page.
	 */
	ArrayList<ConfigFragment> fragments = null;
	ArrayList<String> fragmentTitles = null;

	/**
	 * 0 means there is no widget to configure, and onCreate then finishes the activity.
	 */
	int widgetId = 0;
	/**
	 * True when an existing widget is being edited. In that case the id comes from the app's own
	 * extra, no activity result is set, and cached content is deleted on save.
	 */
	boolean reconfiguring = false;

	private View.OnClickListener navClickListener = new ConfigNavClickListener(this);
	private ViewPager.OnPageChangeListener pageListener = new ConfigPageChangeListener(
			this);

	/**
	 * The pages are created with the activity object, before onCreate. Their order here is the
	 * order the pager shows. Titles are read through the application context because the activity
	 * has no context of its own yet.
	 */
	public WidgetConfiguratorActivity() {
		fragments = new ArrayList<ConfigFragment>();
		fragmentTitles = new ArrayList<String>();

		addFragment(ConfigDataSourceFragment.class, R.string.configfrag_titlesource);
		addFragment(ConfigWidgetLookFragment.class, R.string.configfrag_titlelook);
		addFragment(ConfigWidgetGeneralSettings.class, R.string.configfrag_titlegsettings);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// The standard widget id extra is read first. When reconfiguring, the app's own
			// widgetid extra replaces it, with 0 as the default.
			this.widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			reconfiguring = extras.getBoolean("com.evnolin.widpic.extras.aflagreconfiguring",
					false);
			if (reconfiguring) {
				widgetId = extras.getInt("com.evnolin.widpic.extras.widgetid", 0);
			}
		}

		// AppWidgetManager.INVALID_APPWIDGET_ID is 0, so a missing standard id also ends up here.
		if (widgetId == 0) {
			finish();
		}

		// finish() does not end onCreate, so this check keeps a finishing activity from building
		// its layout and ads.
		if (!isFinishing()) {
			setContentView(R.layout.activity_widgetconfigurator);

			pager = (AnnoyingViewPager) findViewById(R.id.homeViewPager);
			pageIndicator = (TitlePageIndicator) findViewById(R.id.homeViewPageIndicator);
			nextButton = (Button) findViewById(R.id.nextButton);
			prevButton = (Button) findViewById(R.id.prevButton);

			prevButton.setOnClickListener(navClickListener);
			nextButton.setOnClickListener(navClickListener);

			pagerAdapter = new ConfigPagerAdapter(this,
					getSupportFragmentManager());
			pager.setAdapter(pagerAdapter);
			pageIndicator.setViewPager(pager);
			pageIndicator.setOnPageChangeListener(pageListener);

			// Sets the button text and the swipe lock for page 0 before the user can act.
			updateNavButtons();

			sendPoke();

			// The window is registered with ViewServer here, brought into focus in onResume and
			// removed in onDestroy.
			ViewServer.get(this).addWindow(this);

			RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.homeAdContainer);
			adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
			adContainer.addView(adView);

			// The emulator and the listed devices are marked as test devices for the ad request.
			AdRequest request = new AdRequest();
			request.addTestDevice(AdRequest.TEST_EMULATOR);
			request.addTestDevice("768EEFC63F320EE8F73E86F60AD21826");
			request.addTestDevice("CA2BBA558DF392FE6F6B0999C4FE1D40");
			request.addTestDevice("4434B0DB034DCBBDE54E40BA5E152A9E");
			adView.loadAd(request);
		}

	}

	/**
	 * The next button and the page indicator are enabled only while the current page isComplete.
	 * The button text and the visibility of previous depend on the position. With three pages, pos
	 * 0 shows Next and hides Previous, pos 1 shows Next and Previous, and pos 2 shows Done and
	 * Previous.
	 */
	private void updateNavButtons() {
		int pos = pager.getCurrentItem();
		nextButton.setEnabled(fragments.get(pos).isComplete());
		pageIndicator.setEnabled(fragments.get(pos).isComplete());

		if (pos == 0) {
			nextButton.setText(R.string.btnNext);
			prevButton.setVisibility(View.GONE);
		} else if (pos == pagerAdapter.getCount() - 1) {
			nextButton.setText(R.string.btnDone);
			prevButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setText(R.string.btnNext);
			prevButton.setVisibility(View.VISIBLE);
		}

		// swiping to the next page is only allowed while the current page is complete
		if (nextButton.isEnabled()) {
			if (pager.isSwipingLocked()) {
				pager.unlockSwiping();
			}
		} else {
			pager.lockSwiping();
		}

	}

	/**
	 * Runs after the save task. The service is notified first, and only a new widget gets
	 * RESULT_OK with its id before the activity finishes.
	 */
	final void finishWithResult() {
		sendWidgetUpdate();

		if (!reconfiguring) {
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					widgetId);
			setResult(RESULT_OK, resultValue);
		}

		finish();
	}

	/**
	 * Sends the incoming-widget action to the widget control service with the widget id and the
	 * reconfiguring flag.
	 */
	private void sendWidgetUpdate() {
		Intent i = new Intent(getApplicationContext(),
				WidgetControlService.class);
		i.setAction("com.evnolin.widpic.actions.incomingwidget");

		i.putExtra("com.evnolin.widpic.extras.widgetid", widgetId);
		i.putExtra("com.evnolin.widpic.extras.aflagreconfiguring", reconfiguring);

		WidPicApplication.getAppContext().startService(i);
	}

	private void sendPoke() {
		Intent i = new Intent(getApplicationContext(),
				WidgetControlService.class);
		i.setAction("com.evnolin.widpic.actions.poke");
		WidPicApplication.getAppContext().startService(i);
	}

	/**
	 * For a new widget, the cancelled result carries the id. A reconfigure just finishes, and
	 * nothing is saved.
	 */
	private void cancelAndFinish() {
		if (!reconfiguring) {
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					widgetId);
			setResult(RESULT_CANCELED, resultValue);
		}

		finish();
	}

	/**
	 * The mask state for analytics is MASK when the built config names a mask file and NOMASK when
	 * it does not. Tracking is skipped when no source is set, but the save still runs.
	 */
	final void saveConfig() {
		WidgetConfig config = buildConfig();
		ContentSource source = config.getSource();
		String maskState = (config.getMaskFileName() == null ? "NOMASK"
				: "MASK");
		if (source != null) {
			Analytics.getInstance().trackNewWidget(source.toString(), maskState);
		}

		new SaveConfigTask(this).execute(config);
	}

	/**
	 * Each page writes its settings into one fresh config, one after another in page order.
	 */
	private WidgetConfig buildConfig() {
		WidgetConfig config = new WidgetConfig(widgetId);

		for (ConfigFragment fragment : fragments) {
			fragment.applyTo(config);
		}

		return config;
	}

	@Override
	public void onBackPressed() {
		cancelAndFinish();
	}

	/**
	 * Creates the page through its no-argument constructor and adds the page and its title. If
	 * either step throws, the error is logged and nothing more is added for that page.
	 */
	private void addFragment(Class<? extends ConfigFragment> clazz, int titleResId) {
		try {
			ConfigFragment i = clazz.newInstance();
			fragments.add(i);
			fragmentTitles
					.add(WidPicApplication.getAppContext().getString(titleResId));

		} catch (Exception e) {
			AppLog.errorWithThrowable(this.getClass().getName(),
					"error adding fragment shouldn't really happen o.O", e);
		}

	}

	/**
	 * Called by ConfigPageChangeListener whenever the pager settles on a page.
	 */
	protected void onPageSelected(int pos) {
		updateNavButtons();
	}

	/**
	 * Re-checks the current page's completeness whenever a page reports onStarted.
	 */
	@Override
	public void onStarted(ConfigFragment fragment) {
		updateNavButtons();
	}

	@Override
	protected void onDestroy() {

		// The adapter reads these lists, so once they are cleared it reports zero pages.
		fragments.clear();
		fragmentTitles.clear();
		super.onDestroy();

		if (adView != null) {
			adView.destroy();
		}

		ViewServer.get(this).removeWindow(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ViewServer.get(this).setFocusedWindow(this);
	}

	/**
	 * Only when reconfiguring, the page reloads from the saved config. loadWidget runs on each
	 * call, so every page sees the stored values rather than edits made on other pages.
	 */
	@Override
	public void onEnded(ConfigFragment fragment) {
		if (reconfiguring) {
			WidgetConfig config = WidgetPrefs.loadWidget(widgetId);
			fragment.loadFrom(config);
		}

	}

	/**
	 * Every page is offered the result before the default handling. This way a page that started
	 * an activity gets its result without this activity tracking which page asked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ConfigFragment fragment : fragments) {
			fragment.handleActivityResult(requestCode, resultCode,
					data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The screen is tracked on start. Hits are sent on pause, unlike the overlay activity, which
	 * sends them on stop.
	 */
	@Override
	protected void onStart() {
		Analytics.getInstance().trackScreen(this);
		super.onStart();
	}

	@Override
	protected void onPause() {
		Analytics.getInstance().dispatchHits(this);
		super.onPause();
	}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater inflater = getSupportMenuInflater();
	inflater.inflate(R.menu.activity_main, menu);
	return super.onCreateOptionsMenu(menu);
}

/**
 * Always reports the item as handled, even for items other than about and share.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	if(item.getItemId() == R.id.menu_about)
	{
		showAboutDialog();
	}
	else if(item.getItemId() == R.id.menu_share)
	{
		shareApp();
	}
	return true;
}

private void showAboutDialog()
{
	AboutDialogFragment dlg = new AboutDialogFragment();
	dlg.show(getSupportFragmentManager(), "dlg");
}

/**
 * The share event is tracked before the chooser starts. Any exception from tracking or starting
 * the chooser is ignored.
 */
private void shareApp()
{
	Intent shareIntent = new Intent(
			android.content.Intent.ACTION_SEND);
	shareIntent.setType("text/plain");
	shareIntent.putExtra(Intent.EXTRA_TEXT, 
			getResources().getString(R.string.sharingtext));
	
	try
	{
		Analytics.getInstance().trackEvent(AnalyticsEvent.SHARING_CLICKED, 0L);
		startActivity(Intent.createChooser(shareIntent, "Share with"));
	}
	catch (Exception ignore) {}
}

}
