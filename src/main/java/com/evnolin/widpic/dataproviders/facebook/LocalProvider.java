/*
 * Lists device images through the MediaStore content provider, with no login: isLoaded is always
 * true and refresh does nothing. load chooses a LocalLoadTask mode, and the task then calls
 * queryAlbums, which makes one album per image bucket, or queryItems, which lists the images of
 * one bucket. An album's id and type hold the bucket id and storage value in the same form that
 * load parses back from its two strings.
 */
package com.evnolin.widpic.dataproviders.facebook;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.base.DataProvider;
import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.base.ProviderType;
import com.evnolin.widpic.dataproviders.base.StreamKind;
import com.evnolin.widpic.logic.WidPicApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalProvider extends DataProvider{

    public LocalProvider(ProviderCallback listener) {
        super(listener);
    }

    public ContentSource getType() {
        return ContentSource.LOCAL;
    }

    @Override
    public void load(ProviderType streamType,String... bucketId) {
        if (streamType == ProviderKind.ALBUM_LIST) {
            new LocalLoadTask(this, 4096).execute(new Integer[]{null, null});
        } else if (streamType == StreamKind.ALBUM_CONTENT_STREAM && bucketId[0] != null && bucketId[1] != null) {
            int id = Integer.parseInt(bucketId[0]);
            int storage = Integer.parseInt(bucketId[1]);
            new LocalLoadTask(this, 4352).execute(new Integer[]{id, storage});
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    public static List<ContentAlbum> queryAlbums(int storage) {
        final List<ContentAlbum> albums = new ArrayList<ContentAlbum>();
        Set<Integer> uniqueBuckets = new HashSet<Integer>();

        // 4096 selects internal storage, any other value external storage
        Uri content = storage==4096 ? MediaStore.Images.Media.INTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        final String[] columns = { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media._ID };

        // Rows come grouped by bucket and, within a bucket, earliest added first, so the first row
        // seen for a bucket supplies its cover.
        final String orderBy = MediaStore.Images.Media.BUCKET_ID + ", " + MediaStore.Images.Media.DATE_ADDED;
        final Cursor imagecursor = WidPicApplication.getAppContext().getContentResolver().query(content, columns, null, null, orderBy);



        // No cursor, as without storage or permission, gives no albums.
        while (imagecursor != null && imagecursor.moveToNext()) {
            final int bucketId = imagecursor.getInt(0);
            // The set keeps one album per bucket. Example: rows (7, Camera, 101), (7, Camera,
            // 102), (9, Screenshots, 205) give two albums, 7 with cover id "101" and 9 with cover
            // id "205".
            if (!uniqueBuckets.contains(bucketId)) {
                uniqueBuckets.add(bucketId);
                final String bucketDisplayname = imagecursor.getString(1);
                final String thumbnailId = String.valueOf(imagecursor.getInt(2));
                ContentAlbum album = new ContentAlbum();
                album.setDescription(bucketDisplayname);
                album.setAlbumType(storage);
                album.setId(String.valueOf(bucketId));
                // The cover holds the image's MediaStore _ID as a string, not a URL.
                album.setCoverPhotoUrl(thumbnailId);
                albums.add(album);
            }
        }
        if (imagecursor != null) {
            imagecursor.close();
        }

        return albums;
    }

    public List<ContentItem> queryItems(int storage, int bucketId) {

        final List<ContentItem> items = new ArrayList<ContentItem>();

        Uri content = storage==4096 ? MediaStore.Images.Media.INTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media._ID};

        // bucketId is an int, so the selection can only hold a number.
        final String where = MediaStore.Images.Media.BUCKET_ID + " = " + bucketId;

        final String order = MediaStore.Images.Media.DATE_ADDED;

        final Cursor imagecursor = WidPicApplication.getAppContext().getContentResolver().query(content, columns, where, (String[])null, order);



        while (imagecursor != null && imagecursor.moveToNext()) {
            String data = imagecursor.getString(0);
            String title = imagecursor.getString(1);
            long date = imagecursor.getLong(2);

            ContentItem item = new ContentItem(getType());
            // DATE_TAKEN is in milliseconds since the epoch, the unit Date expects.
            item.setDate(new Date(date));
            item.setTitle(title);
            // DATA, the image's file path, becomes the standard URL; the _ID serves as both
            // thumbnail reference and item id, and the permalink records the bucket.
            item.getMediaUrls().setStandardUrl(data);
            item.getMediaUrls().setThumbnailUrl(String.valueOf(imagecursor.getInt(3)));
            item.setId(String.valueOf(imagecursor.getInt(3)));
            item.setPermalink(String.valueOf(bucketId));

            items.add(item);

        }

        // The cursor is closed only after reading; with no cursor the list is empty.
        if (imagecursor != null) {
            imagecursor.close();
        }

        return items;

    }

    @Override
    public boolean supports(ProviderType streamType) {
        return streamType == ProviderKind.ALBUM_LIST || streamType == StreamKind.ALBUM_CONTENT_STREAM;
    }
}
