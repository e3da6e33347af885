/*
 * Gets an Instagram access token through a web login dialog and uses it to fetch media and
 * followed-user lists from the Instagram API. refresh opens the dialog, onSuccess cuts the token
 * out of the redirect string and stores it in both the field and prefs, and isLoaded reports
 * whether a token is held. load starts an InstagramLoadTask, whose background thread calls
 * createStream; that picks a fetch method by type, and each fetch builds a URL carrying the token,
 * downloads JSON through HttpClient and turns it into ContentItem or ContentCreator lists with
 * parseMedia or parseUsers.
 */
package com.evnolin.widpic.dataproviders.facebook;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnolin.widpic.http.HttpClient;
import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.base.DataProvider;
import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.ProviderType;
import com.evnolin.widpic.dataproviders.base.StreamKind;
import com.evnolin.widpic.dataproviders.results.ContentCreatorsResult;
import com.evnolin.widpic.dataproviders.results.ContentItemFeedResult;
import com.evnolin.widpic.logic.WidPicApplication;
import com.evnolin.widpic.prefs.PrefKey;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.evnolin.widpic.util.Analytics;
import com.evnolin.widpic.util.AnalyticsEvent;
import com.evnolin.widpic.webdialog.WebDialogCallback;
import com.evnolin.widpic.webdialog.WebLoginDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstagramProvider extends DataProvider implements WebDialogCallback{

    /**
     * Built once in the constructor; stays null if encoding the redirect URI fails.
     */
    private String authUrl = null;
    /**
     * Null or empty means not logged in; set from prefs in the constructor and by saveAccessToken,
     * and read by every fetch through getAccessToken.
     */
    private String accessToken = null;

    private ContentSource type = ContentSource.INSTAGRAM;

    public InstagramProvider(ProviderCallback listener) {
        super(listener);
        try {
            // Asks for the token directly in the redirect (response_type=token). The redirect URI
            // is URL-encoded because it is a query value, and it must equal the one refresh gives
            // WebLoginDialog. UTF-8 is a charset every Java platform supports, so the catch is not
            // reached in practice.
            authUrl = "https://instagram.com/oauth/authorize/?client_id=YOUR_INSTAGRAM_CLIENT_ID&redirect_uri="+ URLEncoder.encode("http://redirect.example/instagramredirect","UTF-8")+"&response_type=token&scope=likes";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Restores a token kept from an earlier login, passing the still-null field as the
        // default.
        accessToken = WidgetPrefs.getPref(PrefKey.InstagramAccessToken,accessToken);
    }

    @Override
    public void refresh() {
        // The dialog needs a Context from the callback, so with no callback left no login is
        // started; this provider is passed as the WebDialogCallback that receives onSuccess or
        // onError.
        ProviderCallback cb = listener.get();
        if (cb!=null) {
            WebLoginDialog dialog = new WebLoginDialog(cb.getContext(),authUrl,"http://redirect.example/instagramredirect",this);
            dialog.show();
        }
    }

    @Override
    public boolean isLoaded() {
        // Checks only the field, so a token stored by saveAccessToken counts at once.
        return !TextUtils.isEmpty(accessToken);
    }

    /**
     * Writes prefs and the field, so fetches and isLoaded use the new token at once.
     */
    public void saveAccessToken(String accessToken){
        this.accessToken = accessToken;
        WidgetPrefs.setPref(PrefKey.InstagramAccessToken,accessToken);
    }

    @Override
    public void onSuccess(String s) {
        String accessToken = null;
        if (!TextUtils.isEmpty(s)) {
            int i = s.indexOf("access_token");
            if (i!=-1) {
                String token = s.substring(i);
                if (!TextUtils.isEmpty(token) && token.contains("=")) {
                    String[] tokenParts = token.split("=");
                    if (tokenParts!=null && tokenParts.length==2) {
                        accessToken = tokenParts[1];
                    }
                }
            }
        }
        // With a token the load is reported as started; on any failure the error is shown and the
        // load is reported as finished, so a listener is not left waiting.
        boolean loadStarted = false;
        if (!TextUtils.isEmpty(accessToken)) {
            // save access token to prefs
            saveAccessToken(accessToken);
            // log analytics event
            Analytics.getInstance().trackEvent(AnalyticsEvent.INSTAGRAM_LOGIN_EVENT, 0L);
            notifyLoadStarted();
            loadStarted = true;
        }
        if (!loadStarted) {
            // onError ignores its argument and only shows a toast.
            onError(s);
            notifyLoadFinished();
        }

    }

    @Override
    public void onError(String s) {
        // Uses the application context, so the toast does not depend on the callback's context.
        Toast.makeText(WidPicApplication.getAppContext(),"Failed to authenticate with Instagram, Please try again later",Toast.LENGTH_LONG).show();
    }

    public ContentSource getType() {
        return type;
    }

    /**
     * Chooses by identity comparison with the kind constants. Feed fetches that get no response
     * give a result with a null list, while user and hashtag fetches give an empty list. Any type
     * not listed returns null, which InstagramLoadTask reports as onContentReady.
     */
    public ProviderResult<?> createStream(ProviderType streamType, String... ids) {

        if (streamType == StreamKind.PUBLIC) return new ContentItemFeedResult(streamType,fetchPopularMedia(),getType());
        else if (streamType == StreamKind.ALL_FRIENDS_STREAM) return new ContentItemFeedResult(streamType,fetchFriendsFeed(),getType());
        else if (streamType == StreamKind.CERTAIN_USERS_STREAM) return new ContentItemFeedResult(streamType,fetchUserMedia(ids),getType());
        else if (streamType == StreamKind.HASHTAGS_STREAM) return new ContentItemFeedResult(streamType,fetchHashtagMedia(ids),getType());
        else if (streamType == StreamKind.SELF_STREAM) return new ContentItemFeedResult(streamType,fetchSelfFeed(),getType());
        else if (streamType == ProviderKind.FRIENDS_LIST) return new ContentCreatorsResult(streamType,fetchFollowedUsers(ids),getType());

        return null;
    }

    private List<ContentCreator> fetchFollowedUsers(String... ids) {

        // The token is inserted as is, without URL encoding.
        String url = String.format("https://api.instagram.com/v1/users/self/follows?access_token=%s",getAccessToken());

        // A non-null first id is taken as a complete URL, such as the next_url that parseUsers
        // stores in its trailing placeholder, so a caller can fetch the next page of followed
        // users.
        if (ids!=null && ids.length>0 && ids[0]!=null) {
            url = ids[0];
        }

        String json = HttpClient.getInstance().fetch(url);

        // A null or empty response gives null rather than an empty list.
        return !TextUtils.isEmpty(json) ? parseUsers(json) : null;

    }

    private List<ContentItem> fetchFriendsFeed() {
        String url = String.format("https://api.instagram.com/v1/users/self/feed?access_token=%s",getAccessToken());

        String json = HttpClient.getInstance().fetch(url);

        return !TextUtils.isEmpty(json) ? parseMedia(json) : null;
    }

    private List<ContentItem> fetchPopularMedia() {
        String url = String.format("https://api.instagram.com/v1/media/popular?access_token=%s",getAccessToken());

        String json = HttpClient.getInstance().fetch(url);

        return !TextUtils.isEmpty(json) ? parseMedia(json) : null;
    }

    private List<ContentItem> fetchSelfFeed() {
        String url = String.format("https://api.instagram.com/v1/users/self/media/recent?access_token=%s",getAccessToken());

        String json = HttpClient.getInstance().fetch(url);

        return !TextUtils.isEmpty(json) ? parseMedia(json) : null;
    }

    private List<ContentItem> fetchUserMedia(String... usersIds) {
        // One request per id, run one after another on the calling thread; a failed or empty
        // response adds nothing, and items are joined in id order. Example: ids {"1", "2"} where
        // only "2" answers give just the items of user 2.
        List<ContentItem> items = new ArrayList<ContentItem>();

        for (String users:usersIds) {
            // Uri.encode keeps an id from breaking the path; for example a space becomes %20.
            String url = String.format("https://api.instagram.com/v1/users/%s/media/recent?access_token=%s", Uri.encode(users), getAccessToken());

            List<ContentItem> userItems = null;

            String json = HttpClient.getInstance().fetch(url);
            if (!TextUtils.isEmpty(json)) {
                userItems = parseMedia(json);
            }

            if (userItems!=null) {
                items.addAll(userItems);
            }
        }
        return items;
    }

    private List<ContentItem> fetchHashtagMedia(String... hashtags) {
        List<ContentItem> items = new ArrayList<ContentItem>();

        // Works like fetchUserMedia, one request per tag; Uri.encode turns "new york" into
        // "new%20york", and a leading "#" is sent as "%23".
        for (String tag:hashtags) {
            String url = String.format("https://api.instagram.com/v1/tags/%s/media/recent?access_token=%s",Uri.encode(tag),getAccessToken());

            List<ContentItem> tagItems = null;

            String json = HttpClient.getInstance().fetch(url);
            if (!TextUtils.isEmpty(json)) {
                tagItems = parseMedia(json);
            }

            if (tagItems!=null) {
                items.addAll(tagItems);
            }
        }
        return items;
    }

    public String getAccessToken(){
        // Rereads prefs only while the field is null; an empty token is returned as it is and is
        // not reread.
        if (accessToken==null) {
            accessToken = WidgetPrefs.getPref(PrefKey.InstagramAccessToken,accessToken);
        }
        return accessToken;
    }

    private List<ContentItem> parseMedia(String json){
        // Returns an empty list, never null; entries parsed before an exception are kept because
        // the catch is outside the loop.
        List<ContentItem> items = new ArrayList<ContentItem>();

        try {
            JSONObject dataObj = new JSONObject(json);
            if (dataObj!=null){
                JSONArray entriesArray = dataObj.optJSONArray("data");
                if (entriesArray!=null) {
                    // A non-object element makes getJSONObject throw, which ends parsing at that
                    // entry.
                    for (int i=0;i<entriesArray.length();i++){
                        JSONObject entryObj = entriesArray.getJSONObject(i);
                        ContentItem item = new ContentItem(getType());
                        JSONObject commentsObj = entryObj.optJSONObject("comments");
                        if (commentsObj!=null) {
                            int count = commentsObj.optInt("count");
                            item.setHeight(count);
                        }
                        JSONObject likesObj = entryObj.optJSONObject("likes");
                        if (likesObj!=null) {
                            int count = likesObj.optInt("count");
                            item.setWidth(count);
                        }
                        JSONObject imagesObj = entryObj.optJSONObject("images");
                        if (imagesObj!=null) {
                            // Each resolution is optional: a missing one leaves that URL unset,
                            // and one present without url sets an empty string.
                            JSONObject lowResImageObj = imagesObj.optJSONObject("low_resolution");
                            JSONObject stndResImageObj = imagesObj.optJSONObject("standard_resolution");
                            JSONObject thumbImageObj = imagesObj.optJSONObject("thumbnail");

                            if (lowResImageObj!=null) {
                                String lowResImageSrc = lowResImageObj.optString("url");
                                item.getMediaUrls().setLowResUrl(lowResImageSrc);
                            }
                            if (stndResImageObj!=null) {
                                String stndResImageSrc = stndResImageObj.optString("url");
                                item.getMediaUrls().setStandardUrl(stndResImageSrc);
                            }
                            if (thumbImageObj!=null) {
                                String thumbImageSrc = thumbImageObj.optString("url");
                                item.getMediaUrls().setThumbnailUrl(thumbImageSrc);
                            }

                        }
                        JSONObject captionObj = entryObj.optJSONObject("caption");
                        if (captionObj!=null) {
                            String caption = captionObj.optString("text");
                            item.setTitle(caption);
                        }
                        // optBoolean gives false when the field is missing.
                        boolean likes = entryObj.optBoolean("user_has_liked");
                        item.setFeatured(likes);
                        JSONObject userObj = entryObj.optJSONObject("user");
                        if (userObj!=null) {
                            String username = userObj.optString("username");
                            String displayName = userObj.optString("profile_picture");
                            String userId = userObj.optString("id");
                            item.getCreator().setId(userId);
                            item.getCreator().setUsername(displayName);
                            item.getCreator().setDisplayName(username);
                        }
                        // created_time is passed to Date as is; when it is missing, optLong gives
                        // 0 and the date is the epoch.
                        long date = entryObj.optLong("created_time");
                        item.setDate(new Date(date));
                        // optString gives an empty string for a missing id or link.
                        String id = entryObj.optString("id") ;
                        String link = entryObj.optString("link");
                        item.getMediaUrls().setLink(link);
                        item.setId(id);
                        items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    private List<ContentCreator> parseUsers(String json){
        // Returns an empty list, never null, holding users first and at most one paging
        // placeholder last.
        List<ContentCreator> creators = new ArrayList<ContentCreator>();
        try {
            if (!TextUtils.isEmpty(json)){
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj!=null) {
                    JSONArray dataArray = jsonObj.optJSONArray("data");
                    if (dataArray!=null) {
                        for (int i=0;i<dataArray.length();i++) {
                            JSONObject creatorObj = dataArray.optJSONObject(i);
                            if (creatorObj!=null) {
                                ContentCreator creator = new ContentCreator();
                                String display_name = creatorObj.optString("username");
                                String location = creatorObj.optString("bio");
                                String picture_url = creatorObj.optString("profile_picture");
                                String description = creatorObj.optString("full_name");
                                String id = creatorObj.optString("id");
                                creator.setLocation(location);
                                creator.setDisplayName(display_name);
                                creator.setDescription(description);
                                creator.setUsername(picture_url);
                                creator.setId(id);
                                // A user is kept only with both an id and a username; for example
                                // an entry with id "42" but no username is dropped.
                                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(display_name)) {
                                    creators.add(creator);
                                }
                            }
                        }
                    }
                    // When there is a next page, a placeholder is appended: its picture URL holds
                    // next_url, and its display name and description are "loading". It has no id,
                    // which sets it apart from real users. Example: two valid users plus a
                    // next_url give a list of three.
                    JSONObject pagingObj = jsonObj.optJSONObject("pagination");
                    if (pagingObj!=null){
                        String url = pagingObj.optString("next_url");
                        if (!TextUtils.isEmpty(url)){
                            // add dummy loader item with the url
                            ContentCreator dummy = new ContentCreator();
                            dummy.setPictureUrl(url);
                            dummy.setDisplayName("loading");
                            dummy.setDescription("loading");
                            creators.add(dummy);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return creators;
    }

    @Override
    public void load(ProviderType streamType,String... ids) {
        // Each call starts its own task, passing the ids as its String[] parameters; AsyncTask
        // requires execute to be called on the main thread.
        new InstagramLoadTask(this,streamType).execute(ids);
    }

    @Override
    public boolean supports(ProviderType streamType) {
        // Album kinds are refused outright; the five stream kinds and USER and HASHTAGS are
        // accepted, and any other type falls through to false.
        if (streamType==StreamKind.ALBUM_CONTENT_STREAM ||
                streamType==ProviderKind.ALBUM_LIST ||
                streamType==ProviderKind.FRIENDS_ALBUMS_LIST ||
                streamType==ProviderKind.ALBUM_CONTENT) {
            return false;
        }
        if (streamType==StreamKind.ALL_FRIENDS_STREAM ||
                streamType==StreamKind.CERTAIN_USERS_STREAM ||
                streamType==StreamKind.PUBLIC ||
                streamType==StreamKind.SELF_STREAM ||
                streamType==StreamKind.HASHTAGS_STREAM) {
            return true;
        }
        if (streamType == ProviderKind.USER ||
                streamType == ProviderKind.HASHTAGS) {
            return true;
        }
        return false;
    }
}
