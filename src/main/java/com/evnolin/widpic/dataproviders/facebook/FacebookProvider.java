/*
 * Fetches Facebook albums, album photos, feed posts and friends through the Graph API, and turns
 * the JSON into the app's content objects. load hands each request to a LoadTask, whose background
 * thread calls fetchResult. fetchResult picks the endpoint and fields, executeGraphRequest follows
 * NEXT pages and collects each page's JSON, and a parse method maps those pages into a result that
 * reaches the listener. Every Graph call and every picture URL reads the shared active Session, so
 * a session has to be open first. The constructor tries the token cache, while refresh, call and
 * onActivityResult drive login and the extra photo and stream permissions.
 */
package com.evnolin.widpic.dataproviders.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.base.DataProvider;
import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.ProviderType;
import com.evnolin.widpic.dataproviders.base.StreamKind;
import com.evnolin.widpic.dataproviders.results.ContentAlbumsResult;
import com.evnolin.widpic.dataproviders.results.ContentCreatorsResult;
import com.evnolin.widpic.dataproviders.results.ContentItemFeedResult;
import com.evnolin.widpic.logic.WidPicApplication;
import com.evnolin.widpic.util.Analytics;
import com.evnolin.widpic.util.AnalyticsEvent;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Response.PagingDirection;
import com.facebook.Session;
import com.facebook.Session.NewPermissionsRequest;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementation of Facebook {@link com.evnolin.widpic.dataproviders.base.DataProvider} which loads albums, photos,
 * feed items and friends through the Facebook Graph API.
 */
public class FacebookProvider extends DataProvider implements StatusCallback {
	
	/**
	 * Restores a cached session without showing login UI, so requests made before refresh can
	 * already use the active session.
	 */
	public FacebookProvider(ProviderCallback callback) {
		super(callback);
		Session.openActiveSessionFromCache(WidPicApplication.getAppContext());
	}
	
	public ContentSource getSource() {
		return ContentSource.FACEBOOK;
	}

	/** @inheritDoc */
	@Override
	public void load(ProviderType request, String... args) {
		// Returns at once. The result reaches the listener later on the main thread, through
		// onResult, or through onContentReady when fetchResult gave null.
		new LoadTask(this, request).execute(args);
	}
	
	/**
	 * Blocking: every Graph call here waits on the network, so this must run off the main thread,
	 * as LoadTask does. Returns null for request types not handled below, and for an album list
	 * the Graph can't give.
	 */
	public ProviderResult<?> fetchResult(ProviderType request, String... args) {
		
		ProviderResult<?> result = null;
		
		if(request == ProviderKind.ALBUM_LIST || request == ProviderKind.FRIENDS_ALBUMS_LIST) {
			String endpoint = "/me/albums";
			
			if(request == ProviderKind.FRIENDS_ALBUMS_LIST) {
				// Friend albums need a user id in args[0]; for the id 123 the path becomes
				// /123/albums.
				endpoint = String.format(Locale.ENGLISH, "/%s/albums", args[0]);
			}
			
			Bundle params = new Bundle();
			params.putString("fields", "name,cover_photo,id");
			
			List<JSONObject> objects = executeGraphRequest(endpoint, params, -1);
			
			List<ContentAlbum> parsed = parseAlbums(objects);
			
			// No response at all means the Graph request failed: the result is null then.
			result = objects.isEmpty() ? null : new ContentAlbumsResult(request, parsed, getSource());
			
		}
		else if(request == ProviderKind.ALBUM_CONTENT)
		{
			
			// args[0] is the album id. The fields value uses field expansion, so one request on
			// the album returns its photos nested under "photos", which is the key
			// parseAlbumPhotos reads.
			String endpoint = "/" + args[0];
			
			Bundle params = new Bundle();
			params.putString("fields", "photos.fields(id,created_time,picture,album,name)");
			
			List<JSONObject> objects = executeGraphRequest(endpoint, params, -1);
			
			List<ContentItem> parsed = parseAlbumPhotos(objects);
			
			result = new ContentItemFeedResult(request, parsed, getSource());
		}
		else if(request == StreamKind.ALL_FRIENDS_STREAM)
		{
			String endpoint = "/me/feed";			
			
			Bundle params = new Bundle();
			params.putString("fields", "type,name,from,link,picture,object_id,picture");
			
			// A limit of 5 stops the feed after the first page plus at most six more, seven pages
			// in all.
			List<JSONObject> objects = executeGraphRequest(endpoint, params, 5);
			
			List<ContentItem> parsed = parseStreamItems(objects);
			
			result = new ContentItemFeedResult(request, parsed, getSource());
		}
		else if(request == ProviderKind.FRIENDS_LIST)
		{
			List<ContentCreator> creators = new ArrayList<ContentCreator>();
			String endpoint = "/me/friends";
			
			Bundle params = new Bundle();
			params.putString("fields", "username,picture.type(square),name,bio");
			
			List<JSONObject> objects = executeGraphRequest(endpoint, params, -1);
			List<ContentCreator> parsed =  parseFriends(objects);			
			
			creators.addAll(parsed);
			
			// Any extra argument also appends the user's liked pages after the friends; they are
			// parsed by the same code as friends.
			if(args != null && args.length > 0) {
				endpoint = "/me/likes";
				
				params = new Bundle();
				params.putString("fields", "username,picture.type(square),name,bio");
				
				objects = executeGraphRequest(endpoint, params, -1);
				parsed = parseFriends(objects);
				
				creators.addAll(parsed);
			}
			
			result = new ContentCreatorsResult(request, creators, getSource());
		}
		
		return result;
		
	}
	
	private List<ContentItem> parseStreamItems(List<JSONObject> objects) {
		List<ContentItem> items = new ArrayList<ContentItem>();
		
		// Built on each call because SimpleDateFormat is not thread-safe and several LoadTasks may
		// run this method. The Z in the pattern parses offsets written like +0000.
		SimpleDateFormat ft = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
		
		for(JSONObject obj : objects) {
			JSONArray array = obj.optJSONArray("data");
				
			if(array != null) {
				
				for(int i = 0; i != array.length(); i++) { 

					final JSONObject item = array.optJSONObject(i);
					
					if(item != null) {
						String type = item.optString("type");
						
						// optString gives "" for a missing type, which matches neither value, so
						// such posts are dropped along with posts of any other type.
						if(type != null && (type.equalsIgnoreCase("video") || (type.equalsIgnoreCase("photo")))) {
							String link = item.optString("link");
							String objectId = item.optString("object_id");
							String date = item.optString("created_time");
							String name = item.optString("name");
							String picture = item.optString("picture");
							
							final ContentItem result = new ContentItem(getSource());
							
							try {
								final Date uploadDate = ft.parse(date);
								result.setDate(uploadDate);
							} catch (Exception e) {
								// an unparseable date leaves the item without a date
							}
							
							result.setId(objectId);
							result.setTitle(name);
							result.getMediaUrls().setWebUrl(link);						
							// The post carries a single picture URL, and it fills all three sizes.
							result.getMediaUrls().setLargeUrl(picture);
							result.getMediaUrls().setMediumUrl(picture);
							result.getMediaUrls().setThumbnailUrl(picture);
				
							//Populate Creator
							JSONObject payload = item.optJSONObject("from");
							
							if(payload != null) {
								String username = payload.optString("id");
								String description = payload.optString("name");
								
								if(objectId != null) {
									result.getCreator().setId(username);
									result.getCreator().setDescription(description);							
									// The poster's 64x64 picture URL is built from the "from" id
									// and stored through setUsername.
									result.getCreator().setUsername(pictureUrl(username, 64, 64));
								}
							}
							//Check for a valid item
							if(!TextUtils.isEmpty(objectId) && !TextUtils.isEmpty(picture)) {
								items.add(result);
							}
						}
					}
				}
			}
		}
		return items;
	}
	
	/**
	 * Used for both friends and liked pages. Each non-null entry is kept even when its fields are
	 * empty: missing keys become "", and a missing picture leaves null.
	 */
	private List<ContentCreator> parseFriends(final List<JSONObject> objects) {
		final List<ContentCreator> result =  new ArrayList<ContentCreator>();
		
		for(JSONObject jo : objects) {
			JSONArray array = jo.optJSONArray("data");
		
			if(array != null) {
			
				for(int i =0; i != array.length(); i++) {
					final JSONObject item = array.optJSONObject(i);
					
					if(item != null) {
						String id = item.optString("id");
						String name = item.optString("name");
						String userName = item.optString("username");
						String loc = item.optString("bio");
						
						String picUrl = null;
						
						// The picture URL sits at picture.data.url, the shape returned for the
						// picture.type(square) field request.
						JSONObject pic = item.optJSONObject("picture");
						
						if(pic != null) {
							pic = pic.optJSONObject("data");
							if(pic != null) {
								picUrl = pic.optString("url");
							}
						}
						final ContentCreator c = new ContentCreator();
						c.setDisplayName(userName);
						c.setDescription(name);
						c.setLocation(loc);
						c.setId(id);
						c.setUsername(picUrl);
						
						result.add(c);
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns one JSONObject per page, in page order. An error on the first request yields an
	 * empty list, which fetchResult treats as failure for album lists. A limit of -1 means ten.
	 */
	private List<JSONObject> executeGraphRequest(String endpoint, Bundle params, int limit) {
		final List<JSONObject> responses = new ArrayList<JSONObject>();
		
		if(limit == -1) 
		{
			// default number of additional pages to follow
			limit = 10;
		}
		
		Request request = new Request(Session.getActiveSession(), endpoint);

		request.setParameters(params);

		// Blocks the calling thread until the response arrives.
		Response response = Request.executeAndWait(request);
		
		if(response.getError() == null) {
		
			JSONObject object = response.getGraphObject().getInnerJSONObject();
	
			responses.add(object);
			
			request = response.getRequestForPagedResults(PagingDirection.NEXT);
			
			int currentCalls = 0;
			
			// The limit check runs before each extra request. With a limit of 10, extra requests
			// run at counts 0 through 10, which makes eleven more pages and twelve in all. The
			// loop also ends early once a page has no NEXT link and getRequestForPagedResults
			// gives null.
			while(request != null) {
				
				if(currentCalls > limit) 
					break;
				
				response = Request.executeAndWait(request);
				object = response.getGraphObject().getInnerJSONObject();
	
				responses.add(object);
				
				request = response.getRequestForPagedResults(PagingDirection.NEXT);
				
				currentCalls++;
			}
		}
		return responses;
	}
	
	
	/**
	 * Builds a 256x256 picture URL for an object id. The URL embeds the active session's access
	 * token, so an active session must exist when this runs.
	 */
	private String pictureUrl(String id) {
		return String.format(Locale.ENGLISH, "https://graph.facebook.com/%s/picture?width=256&height=256&access_token=%s", id, Session.getActiveSession().getAccessToken());
	}
	
	/**
	 * Same as the 256x256 form but with an explicit size; parseAlbumPhotos asks for 768, 384 and
	 * 64 pixels.
	 */
	private String pictureUrl(String id, int width, int height) {
		return String.format(Locale.ENGLISH, "https://graph.facebook.com/%s/picture?width=%d&height=%d&access_token=%s", id, width, height, Session.getActiveSession().getAccessToken());
	}
	
	private List<ContentItem> parseAlbumPhotos(List<JSONObject> feed) {
		final List<ContentItem> result = new ArrayList<ContentItem>();

		SimpleDateFormat ft = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
		
		for(JSONObject jo : feed) {
			JSONObject photos = jo.optJSONObject("photos");
			
			if(photos != null) {
				JSONArray photoList = photos.optJSONArray("data");
				
				if(photoList != null) {
					
					for(int k=0; k != photoList.length(); k++) {
						JSONObject obj = photoList.optJSONObject(k);
						
						if(obj != null) {
							String id = obj.optString("id");
							String date = obj.optString("created_time");
							JSONObject album = obj.optJSONObject("album");
							String albumId = null;
							
							String web_link = obj.optString("link");
							
							if(album != null) {
								albumId = album.optString("id");
							}
							String name = obj.optString("name");
							ContentItem result2 = new ContentItem(getSource());
							
							result2.setId(id);
							result2.setTitle(name);
							
							
							try {
								final Date uploadDate = ft.parse(date);
								result2.setDate(uploadDate);
							} catch (Exception e) {
								// an unparseable date leaves the item without a date
							}
							// The album's id, not a web link, is what gets stored as the
							// permalink.
							result2.setPermalink(albumId);
							result2.getMediaUrls().setWebUrl(web_link);	
							result2.getMediaUrls().setLargeUrl(pictureUrl(id, 768, 768));
							result2.getMediaUrls().setMediumUrl(pictureUrl(id, 384, 384));
							result2.getMediaUrls().setThumbnailUrl(pictureUrl(id, 64, 64));

							result.add(result2);
						}
					}
				}
			}
		}
		return result;
	}
	
	private List<ContentAlbum> parseAlbums(List<JSONObject> feed) {
		final List<ContentAlbum> result =  new ArrayList<ContentAlbum>();

		for(JSONObject jo : feed) {
			JSONArray array = jo.optJSONArray("data");
		
			if(array != null) {
			
				for(int i =0; i != array.length(); i++) {
					final JSONObject item = array.optJSONObject(i);
					
					if(item != null) {
						String name = item.optString("name");
						String id = item.optString("id");
						String coverPhoto = item.optString("cover_photo");
				
						final ContentAlbum c = new ContentAlbum();
						// The cover_photo value is used as the object id of a 256x256 picture. An
						// album without a cover gives a URL with an empty id.
						c.setCoverPhotoUrl(pictureUrl(coverPhoto));
						c.setDescription(name);
						c.setId(id);
						result.add(c);
					}
				}
			}
		}
		return result;
	}
	
	/** @inheritDoc */
	@Override
	public boolean supports(ProviderType request) {
		// Cases: ALBUM_CONTENT_STREAM is supported. The four streams listed next are not.
		// ALBUM_CONTENT, FRIENDS_ALBUMS_LIST, FRIENDS_LIST and USER are supported. Any other type,
		// ALBUM_LIST among them, falls through to false.
		boolean result = true;
		
		if (request != StreamKind.ALBUM_CONTENT_STREAM) {
			if (request == StreamKind.ALL_FRIENDS_STREAM || request == StreamKind.CERTAIN_USERS_STREAM || 
					request == StreamKind.PUBLIC || request == StreamKind.SELF_STREAM) {
				result = false;
			} else 	if (request != ProviderKind.ALBUM_CONTENT && request != ProviderKind.FRIENDS_ALBUMS_LIST && 
					request != StreamKind.ALBUM_CONTENT_STREAM && request != ProviderKind.FRIENDS_LIST && request != ProviderKind.USER) {
				result = false;
			}
		}
		
		return result;
	}

	/** @inheritDoc */
	@Override
	public void refresh() {
		ProviderCallback cb = listener.get();
		
		if (cb != null) {
			// Allows login UI and registers this provider as the status callback, so login
			// progress comes back through call. The listener's context has to be a
			// SherlockFragmentActivity for the cast to succeed.
			Session.openActiveSession((SherlockFragmentActivity) cb.getContext(), true, this);
		}
	}

	/** @inheritDoc */
	@Override
	public boolean isLoaded() {
		return Session.getActiveSession() != null && Session.getActiveSession().getState() == SessionState.OPENED;
	}

	/** @inheritDoc */
	@Override
	public void call(Session session, SessionState state, Exception exc) {
		
		final ProviderCallback cb = listener.get();
		
		// While the session is still opening, it is reopened without login UI, reusing this
		// provider as the callback.
		if(state == SessionState.OPENING && cb != null) {
			
			Session.openActiveSession(cb.getContext(), null, false, this);
			
		}
		
		if(state == SessionState.OPENED) {
			if(cb != null) {
				List<String> permissions = new ArrayList<String>();
		        // Once the session is open, it asks for photo and stream read permissions beyond
		        // the basic ones, then logs the login event and tells the listener that loading
		        // has begun.
		        permissions.add("user_photos");
		        permissions.add("friends_photos");
		        permissions.add("read_stream");
		        final NewPermissionsRequest reRequest = new NewPermissionsRequest((SherlockFragmentActivity)cb.getContext(), permissions); 
				Session.getActiveSession().requestNewReadPermissions(reRequest);
				
				Analytics.getInstance().trackEvent(AnalyticsEvent.FACEBOOK_LOGIN_EVENT, 0L);
				
				
				cb.onLoadStarted();
			}
			
		} else if(state == SessionState.CLOSED_LOGIN_FAILED) {
			if(cb != null) {
				cb.onLoadFinished();
			}
		}
	}

	/** @inheritDoc */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		final ProviderCallback cb = listener.get();
		
		if (cb != null) {
			final SherlockFragmentActivity activity = (SherlockFragmentActivity)cb.getContext();	
			
			// Passes the activity result to the session so it can finish the login or permission
			// flow started from refresh or call.
			Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
		}
	}
}
