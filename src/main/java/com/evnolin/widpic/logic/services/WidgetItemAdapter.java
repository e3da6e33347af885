/*
 * Holds one widget's loaded items and config and builds each item's widget layout. The layout has
 * a background chosen from the config, the item image, optionally passed through the config's
 * mask, and a click intent back to the service. The worker sets the items after loading. Until
 * then the count is 0 and every position yields the loading layout.
 */
package com.evnolin.widpic.logic.services;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.logic.WidPicApplication;
import com.evnolin.widpic.prefs.WidgetConfig;
import com.evnolin.widpic.themeing.WidgetBackgroundEnum;
import com.evnolin.widpic.util.AppLog;
import com.evnolin.widpic.util.BitmapHolder;
import com.evnolin.widpic.util.BitmapUtils;

import java.util.List;

public class WidgetItemAdapter extends WidgetAdapter {
	
	private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private WidgetConfig widgetConfig = null;
	private boolean active = true;
	/**
	 * Null until setItems. getItemCount treats null as empty.
	 */
	private List<ContentItem> items = null;

	public WidgetItemAdapter(int widgetId, WidgetConfig widgetConfig) {	
		this.widgetId = widgetId;
		this.widgetConfig = widgetConfig;
	}
	
	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		// Any position outside 0 to count - 1, including every position while items is null, gives
		// null.
		if(position >= 0 && position < getItemCount() && !(getItemCount() == 0 && position == 0)) {
			return items.get(position);
		}
		
		return null;
	}
	
	@Override
	public RemoteViews getView(int position) {
		RemoteViews rv = null;
		// With 3 items, positions 0 to 2 build the item layout, while -1 or 3 fall through to the
		// loading layout.
		if(position >= 0 && position < getItemCount() && !(getItemCount() == 0 && position == 0)) {
			rv = new RemoteViews(WidPicApplication.getAppContext().getPackageName(), R.layout.widget_simple);

			//generate background image
			if(widgetConfig.getBackground() == WidgetBackgroundEnum.NONE) {	
				rv.setViewVisibility(R.id.imageViewBackground, View.INVISIBLE);
			} else if(widgetConfig.getBackground() == WidgetBackgroundEnum.TRANSPERENT) {
				rv.setViewVisibility(R.id.imageViewBackground, View.VISIBLE);
				rv.setImageViewResource(R.id.imageViewBackground, R.drawable.widget3d2_transparent);
			}  else {
				//have to tint the image and set it
				Bitmap tb = BitmapFactory.decodeResource(WidPicApplication.getAppContext().getResources(), R.drawable.widget3d2);
				Bitmap tinted = BitmapUtils.tintBitmap(widgetConfig.getBackground().color, tb);

				rv.setViewVisibility(R.id.imageViewBackground, View.VISIBLE);
				rv.setImageViewBitmap(R.id.imageViewBackground, tinted);
			}
			
			//generate image
			Bitmap img = null;
			// LOCAL items go through the cache's loadImageFile and other sources through
			// getThumbnail, both keyed by the item's media URL.
			if(items.get(position).getSource() == ContentSource.LOCAL) {
				img = ContentCache.getInstance().loadImageFile(items.get(position).getMediaUrls().getUrl());
			} else {
				img = ContentCache.getInstance().getThumbnail(items.get(position).getMediaUrls().getUrl());
			}
			// If no image is available, the image view keeps whatever the layout defines.
			if(img != null) {
				if(widgetConfig.getMask() != null) {
					// The mask works on a holder wrapping the image and returns the bitmap that is
					// actually shown.
					BitmapHolder holder = new BitmapHolder();
					holder.setMainBitmap(img);
					img = widgetConfig.getMask().generate(holder);
				}
				
				rv.setImageViewBitmap(R.id.imageViewImage, img);
			}
			
			Intent clickintent = new Intent(WidPicApplication.getAppContext(), WidgetControlService.class);
			clickintent.setAction("com.evnolin.widpic.actions.clicky");
			// The item id in the data URI and the widget id as request code make each item's intent
			// distinct. Without them, FLAG_UPDATE_CURRENT would make items share one PendingIntent.
			clickintent.setData(Uri.fromParts("widgetid", String.valueOf(items.get(position).getId()), null));
			// This extra is what onStartCommand's click branch reads to find the widget.
			clickintent.putExtra("com.evnolin.widpic.extras.widgetid", widgetId);
			PendingIntent intent = PendingIntent.getService(WidPicApplication.getAppContext(), widgetId, clickintent, PendingIntent.FLAG_UPDATE_CURRENT);
			rv.setOnClickPendingIntent(R.id.imageViewImage, intent);
		} else {
			// Logged as an error, but the widget still gets the loading layout instead of nothing.
			AppLog.error(getClass().getName(),"position requested is outside of index bounds, returning loading view");
			rv = createLoadingView();
		}
		
		return rv;
	}
	
	/**
	 * Called by the worker under the service lock. The list is stored by reference.
	 */
	public void setItems(List<ContentItem> items) {
		this.items = items;
	}
}
