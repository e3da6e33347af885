/*
 * Lets the user choose which Instagram stream a widget shows, then loads that stream's items. The
 * constructor inflates the layout, wires InstagramClickListener to the login button, pick button
 * and stream label, and builds streamTypes from the StreamKind values the provider supports. A
 * stream picked in the popup arrives in onStreamSelected. Plain streams load at once, while
 * hashtag and certain-users streams wait until the chooser's onResult calls loadItems. The
 * provider's reply lands in onResult(ProviderResult), which stores the items, dismisses the
 * progress dialog and notifies the listener.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.activities.fragments.ChoiceResult;
import com.evnolin.widpic.activities.fragments.ChooseTagsFragment;
import com.evnolin.widpic.activities.fragments.ChooseUsersFragment;
import com.evnolin.widpic.activities.fragments.ResultCallback;
import com.evnolin.widpic.activities.fragments.TagsResult;
import com.evnolin.widpic.activities.fragments.TagsResultListener;
import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.ProviderType;
import com.evnolin.widpic.dataproviders.base.StreamKind;
import com.evnolin.widpic.dataproviders.facebook.InstagramProvider;
import com.evnolin.widpic.dataproviders.results.ContentItemFeedResult;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.prefs.WidgetConfig;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.evnolin.widpic.ui.widget.PopupItemListener;
import com.evnolin.widpic.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class InstagramSourceView extends DataSourceView implements
		ResultCallback, TagsResultListener, ProviderCallback {

	private ViewGroup rootView = null;
	private ViewGroup loginContainer = null;
	private ViewGroup typeContainer = null;
	private ViewGroup chooseUsersContainer = null;
	TextView widgetTypeText = null;
	Button loginButton = null;
	Button pickUsersButton = null;
	private ProgressDialog progressDialog = null;
	InstagramProvider instagramProvider = null;
	ProviderType[] streamTypes = null;
	ProviderType currentStream = null;
	private List<ContentItem> items = null;
	ChoiceResult creatorSelection = null;
	private TagsResult hashtagSelection = null;
	/**
	 * True only after setPosition restores a saved certain-users stream; the click listener then
	 * calls setLoadFriendsWhenReady(true) on the user chooser.
	 */
	boolean hasCertainUsers = false;

	public InstagramSourceView(Context context, DataSourceListener listener) {
		super(context, listener);

		providerType = ContentSource.INSTAGRAM;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		rootView = (ViewGroup) inflater.inflate(
				R.layout.datasource_instagram, null);

		chooseUsersContainer = (ViewGroup) rootView
				.findViewById(R.id.chooseUsersTagsContainer);

		typeContainer = (ViewGroup) rootView.findViewById(R.id.typeContainer);
		loginContainer = (ViewGroup) rootView.findViewById(R.id.loginContainer);

		widgetTypeText = (TextView) rootView
				.findViewById(R.id.widgetTypeTextView);
		loginButton = (Button) rootView.findViewById(R.id.buttonLogin);
		pickUsersButton = (Button) rootView.findViewById(R.id.btnPickUsers);

		progressDialog = new ProgressDialog(context);

		// clickListener is set by a field initializer, which runs before this constructor body, so
		// it is already non-null here.
		loginButton.setOnClickListener(clickListener);
		pickUsersButton.setOnClickListener(clickListener);

		widgetTypeText.setOnClickListener(clickListener);

		instagramProvider = new InstagramProvider(this);

		showLoginState(instagramProvider.isLoaded());

		List<ProviderType> provList = new ArrayList<ProviderType>();

		// streamTypes keeps StreamKind declaration order, which is the order the popup lists the
		// streams in.
		for (StreamKind streamKind : StreamKind.values()) {
			if (instagramProvider.supports(streamKind)) {
				provList.add(streamKind);
			}
		}

		streamTypes = provList.toArray(new ProviderType[provList.size()]);

	}

	private void showLoginState(final boolean status) {
		// true hides the login controls and the chooser row and shows the stream controls; false
		// shows the login controls, hides the stream controls and leaves the chooser row as it
		// was.
		loginContainer.setVisibility(status ? View.GONE : View.VISIBLE);
		typeContainer.setVisibility(status ? View.VISIBLE : View.GONE);
		if (status) {
			chooseUsersContainer.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener clickListener = new InstagramClickListener(
			this);

	PopupItemListener choiceListener = new InstagramChoiceListener(this);

	BaseAdapter adapter = new StreamSpinnerAdapter(this);

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public boolean hasContent() {
		// True only once a load has delivered at least one item.
		return items != null && items.size() > 0;
	}

	@Override
	public Parcelable saveState() {
		return null;

	}

	@Override
	public void restoreState(Parcelable parcel) {

	}

	@Override
	public List<ContentItem> getContentItems() {
		return items;
	}

	@Override
	public void setPosition(int position) {
		// Restores the widget's saved stream and its saved users or tags, so the pick button and
		// later loads reuse them; only these two streams make the chooser row visible again.
		WidgetConfig config = WidgetPrefs.loadWidget(position);
		currentStream = StreamKind.fromCode(config.getStreamType());
		widgetTypeText.setText(getStreamLabelRes(currentStream));

		if (currentStream == StreamKind.CERTAIN_USERS_STREAM) {
			List<ContentCreator> creators = ContentCache.getInstance()
					.loadSelectedUsers(config.getAdditionalData());

			ChooseUsersFragment f = new ChooseUsersFragment();

			// The casts require loadSelectedUsers to return an ArrayList; any other List type
			// throws ClassCastException.
			creatorSelection = f.createResult(
					(ArrayList<ContentCreator>) creators, null,
					(ArrayList<ContentCreator>) creators);

			chooseUsersContainer.setVisibility(View.VISIBLE);
			hasCertainUsers = true;
		} else if (currentStream == StreamKind.HASHTAGS_STREAM) {
			List<String> tags = ContentCache.getInstance().loadSelectedTags(
					config.getAdditionalData());
			ChooseTagsFragment f = new ChooseTagsFragment();

			hashtagSelection = f.createResult(tags, tags);
			chooseUsersContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResult(ProviderResult<?> result) {

		AppLog.debug(getClass().getName(), "get wrapper ! "
				+ (result == null ? "null" : result.toString()));
		ProviderResult<?> g = result;

		// The log line tolerates null, but the cast and getPayload need a non-null
		// ContentItemFeedResult.
		ContentItemFeedResult itemlist = (ContentItemFeedResult) g;
		items = itemlist.getPayload();

		// This closes the progress dialog that loadItems showed, before the listener is told about
		// the new content.
		progressDialog.dismiss();
		notifyListener();
	}

	@Override
	public void onContentReady() {
		AppLog.debug(getClass().getName(), "ERRRRRRRRRRRRRRROR");
		progressDialog.dismiss();
	}

	@Override
	public void onLoadStarted() {
		AppLog.verbose(getClass().getName(), "Log in Sucess - Instagram");
		// onLoadStarted switches to the stream controls and onLoadFinished switches back to the
		// login controls.
		showLoginState(true);
	}

	@Override
	public void onLoadFinished() {
		AppLog.error(getClass().getName(), "Log in Error - Instagram");
		showLoginState(false);
	}

	@Override
	public Context getContext() {
		return context;
	}

	public int getStreamLabelRes(ProviderType stream) {

		AppLog.debug(getClass().getName(),
				"requesting " + stream.toString() + " stringres");

		// Any kind not listed keeps the stub label; stream must be non-null because the log line
		// calls toString on it.
		int ret = R.string.dataprovidertypes_stub;

		if (stream == StreamKind.ALBUM_CONTENT_STREAM) {
			ret = R.string.dataprovidertypes_myalbums;
		} else if (stream == StreamKind.ALL_FRIENDS_STREAM) {
			ret = R.string.dataprovidertypes_allfriend;
		} else if (stream == StreamKind.CERTAIN_USERS_STREAM) {
			ret = R.string.dataprovidertypes_certainusers;
		} else if (stream == StreamKind.HASHTAGS_STREAM) {
			ret = R.string.dataprovidertypes_hashtags;
		} else if (stream == StreamKind.PUBLIC) {
			ret = R.string.dataprovidertypes_public;
		} else if (stream == StreamKind.SELF_STREAM) {
			ret = R.string.dataprovidertypes_myphotos;
		}

		return ret;
	}

	void onStreamSelected(final int streamid) {

		// streamid is used as a position in the stream adapter, so it indexes streamTypes.
		currentStream = (ProviderType) adapter.getItem(streamid);

		widgetTypeText.setText(getStreamLabelRes(currentStream));

		// These two streams need a tag or user choice first, so loading waits for the chooser's
		// onResult; every other stream loads immediately.
		if (currentStream == StreamKind.HASHTAGS_STREAM
				|| currentStream == StreamKind.CERTAIN_USERS_STREAM) {
			chooseUsersContainer.setVisibility(View.VISIBLE);
			pickUsersButton.setText(getPickButtonText(currentStream));

		} else {
			chooseUsersContainer.setVisibility(View.GONE);
			loadItems();
		}
	}

	private String getPickButtonText(ProviderType type) {
		// Returns an empty string for streams that have no chooser; only the hashtag and users
		// streams reach this call.
		return type == StreamKind.HASHTAGS_STREAM ? context.getResources()
				.getString(R.string.btnPickTags) : (type == StreamKind.CERTAIN_USERS_STREAM ? context
				.getResources().getString(R.string.btnPickUsers) : "");
	}

	private String[] getCreatorNames() {

		List<String> creatorNames = new ArrayList<String>();
		// Collects creator ids, not display names, from the current selection; creatorSelection
		// must be non-null.
		for (ContentCreator creator : creatorSelection.selectedCreators) {
			creatorNames.add(creator.getId());
		}

		return creatorNames.toArray(new String[creatorNames.size()]);
	}

	private String[] getHashtags() {
		List<String> tags = new ArrayList<String>();
		for (String tag : hashtagSelection.availableTags) {
			tags.add(tag);
		}

		return tags.toArray(new String[tags.size()]);
	}

	private void loadItems() {

		// Hashtag and users streams pass their selection as extra arguments, and other streams
		// load without extras. The progress dialog stays up until onResult dismisses it.
		if (currentStream == StreamKind.HASHTAGS_STREAM) {
			instagramProvider.load(currentStream, getHashtags());
		} else if (currentStream == StreamKind.CERTAIN_USERS_STREAM) {
			instagramProvider.load(currentStream, getCreatorNames());
		} else {
			instagramProvider.load(currentStream);
		}

		progressDialog.show();
	}

	@Override
	public int getItemCount() {
		// Returns the selected stream kind's code, so currentStream must already be set.
		return currentStream.getCode();
	}

	@Override
	public String getTitle() {

		// For the users and hashtag streams the title is whatever the cache returns after saving
		// the current selection, so calling this also stores that selection; other streams use the
		// base title.
		return currentStream == StreamKind.CERTAIN_USERS_STREAM ? ContentCache
				.getInstance().saveSelectedUsers(creatorSelection.selectedCreators)
				: (currentStream == StreamKind.HASHTAGS_STREAM ? ContentCache
						.getInstance().saveSelectedTags(
								hashtagSelection.availableTags)
						: super.getTitle());

	}

	@Override
	public void onResult(ChoiceResult result) {

		this.creatorSelection = result;

		// An empty user selection is kept but starts no load, so earlier items stay in place.
		if (creatorSelection.selectedCreators.size() > 0) {
			loadItems();
		}
	}

	@Override
	public void onResult(TagsResult result) {
		this.hashtagSelection = result;

		// Same rule for tags: only a non-empty tag list starts a load.
		if (hashtagSelection.availableTags.size() > 0) {
			loadItems();
		}
	}

}
