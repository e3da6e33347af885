/*
 * Keeps widget settings in one private SharedPreferences file and commits each change
 * synchronously. Each widget's values sit under the PrefKey name, a dash and the widget id, for
 * example "wdelay-7". saveWidget writes them along with a widgetinit flag, loadWidget rebuilds a
 * WidgetConfig only when that flag is set, and deleteWidget removes them again. nextId hands out
 * ids from a stored counter, which starts from the number of entries in a WidPic folder on
 * external storage.
 */
package com.evnolin.widpic.prefs;

import android.content.SharedPreferences;
import android.os.Environment;

import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.logic.WidPicApplication;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.themeing.WidgetBackgroundEnum;

import java.io.File;

public class WidgetPrefs {
	
	/**
	 * Every method opens this file by name, so renaming it would leave the settings already stored
	 * out of reach.
	 */
	public static final String SHARED_PREF_NAME = "widpicprv";
	
	public static void removePref(PrefKey prefKey) {
		SharedPreferences prefs = WidPicApplication.getAppContext()
			.getSharedPreferences(SHARED_PREF_NAME, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.remove(prefKey.toString());
		
		editor.commit();
	}
	
	public static  void setPref(PrefKey prefKey, String newValue) {
		SharedPreferences prefs = WidPicApplication.getAppContext()
			.getSharedPreferences(SHARED_PREF_NAME, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString(prefKey.toString(), newValue);
		
		editor.commit();
	}
	
	public static String getPref(PrefKey prefKey, String defaultValue) {
		return getStringPref(prefKey.toString(), defaultValue);
	}
	public static String getStringPref(String key, String defaultValue) {
		SharedPreferences prefs = WidPicApplication.getAppContext()
		.getSharedPreferences(SHARED_PREF_NAME, android.content.Context.MODE_PRIVATE);
		
		return prefs.getString(key, defaultValue);
	}
	/**
	 * SharedPreferences.getInt throws ClassCastException when the key holds a non-int value.
	 */
	public static int getIntPref(String key, int defaultValue) {
		SharedPreferences prefs = WidPicApplication.getAppContext()
		.getSharedPreferences(SHARED_PREF_NAME, android.content.Context.MODE_PRIVATE);
		
		return prefs.getInt(key, defaultValue);
	}
	private static boolean getBoolPref(String key, boolean defaultValue) {
		SharedPreferences prefs = WidPicApplication.getAppContext()
		.getSharedPreferences(SHARED_PREF_NAME, android.content.Context.MODE_PRIVATE);
		
		return prefs.getBoolean(key, defaultValue);
	}
	
	/**
	 * An id of 0 is the WidgetConfig field default and is treated as unset, so nothing is written
	 * for it. The background and the source must be set, because their getId calls run before
	 * anything is stored.
	 */
	public static void saveWidget(WidgetConfig widget) {
		
		if(widget == null || widget.getId() == 0) {
			return;
		}
		
		int backroundId = widget.getBackground().getId();
		
		int widgetDelay = widget.getDelay();
		int widgetSource = widget.getSource().getId();
		int streamType = widget.getStreamType();
		
		String widgetAdditional = widget.getAdditionalData();
		String maskFileName = widget.getMaskFileName();
		
			
		SharedPreferences prefs = WidPicApplication.getAppContext()
				.getSharedPreferences(SHARED_PREF_NAME, android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			
			// The flag goes into the same editor and commit as the values, so loadWidget sees the
			// flag together with the values written here.
			editor.putBoolean(PrefKey.widgetinit.toString() + "-" + widget.getId(), true); 
			editor.putInt(PrefKey.wbkg.toString() + "-" + widget.getId(), backroundId);
			editor.putInt(PrefKey.wdelay.toString() + "-" + widget.getId(), widgetDelay);
			editor.putInt(PrefKey.wsource.toString() + "-" + widget.getId(), widgetSource);
			editor.putInt(PrefKey.wstreamtype.toString() + "-" + widget.getId(), streamType);
			// putString with null acts like remove, so a null mask file name clears any earlier
			// one.
			editor.putString(PrefKey.wmaskfname.toString()+"-"+widget.getId(), maskFileName);
			// When the additional data is null, any earlier stored value stays in place.
			if(widgetAdditional != null)
				editor.putString(PrefKey.wadditnialdata.toString() + "-" + widget.getId(), widgetAdditional);
			
			editor.commit();
	}
	
	/**
	 * Returns null for an id that was never saved or has been deleted. The read defaults (NONE
	 * background, -1 elsewhere) match the WidgetConfig field defaults.
	 */
	public static WidgetConfig loadWidget(int widgetId) {
		WidgetConfig result = null;
		
		if(getBoolPref(PrefKey.widgetinit.toString() + "-" + widgetId, false)) {
			result = new WidgetConfig(widgetId);
			
			int background = getIntPref(PrefKey.wbkg.toString() + "-" + widgetId, WidgetBackgroundEnum.NONE.getId());
			int delay = getIntPref(PrefKey.wdelay.toString() + "-" + widgetId, -1);
			int source = getIntPref(PrefKey.wsource.toString() + "-" + widgetId, -1);
			int streamType = getIntPref(PrefKey.wstreamtype.toString() + "-" + widgetId, -1);
			// String concatenation calls the enum's toString, so this key equals the one written
			// by saveWidget.
			String additionalData = getStringPref(PrefKey.wadditnialdata+"-"+widgetId, null);
			String maskFileName = getStringPref(PrefKey.wmaskfname.toString()+"-"+widgetId, null);
			
			result.setBackground(WidgetBackgroundEnum.fromId(background));
			result.setDelay(delay);
			result.setSource(ContentSource.fromId(source));
			result.setStreamType(streamType);
			result.setAdditionalData(additionalData);
			result.setMaskFileName(maskFileName);
			
			if(maskFileName != null) {
				MaskOptions mask = ContentCache.getInstance().loadMaskOptions(maskFileName);
				result.setMask(mask);
			}
		}
		
		return result;
	}
	
	/**
	 * Also removes weft, wefstyle and weftext, which saveWidget does not write; removing a key
	 * that is absent has no effect.
	 */
	public static void deleteWidget(int  widgetId) {
		SharedPreferences prefs = WidPicApplication.getAppContext()
			.getSharedPreferences(SHARED_PREF_NAME, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.remove(PrefKey.wbkg.toString() + "-" + widgetId); 
		editor.remove(PrefKey.weft.toString() + "-" + widgetId); 
		editor.remove(PrefKey.wdelay.toString() + "-" + widgetId); 
		editor.remove(PrefKey.wsource.toString() + "-" + widgetId); 
		editor.remove(PrefKey.wstreamtype.toString() + "-" + widgetId);
		editor.remove(PrefKey.wmaskfname.toString() + "-" + widgetId);
		editor.remove(PrefKey.wadditnialdata.toString() + "-" + widgetId);
		editor.remove(PrefKey.widgetinit.toString() + "-" + widgetId);
		editor.remove(PrefKey.wefstyle.toString() + "-" + widgetId); 
		editor.remove(PrefKey.weftext.toString() + "-" + widgetId); 
		
		editor.commit();
	}
	
	/**
	 * The folder count is used only while no counter is stored. For example, with no counter and 3
	 * entries in the folder, this returns 4 and stores 4, and the next call returns 5.
	 */
	public static int nextId() {
		
		int countedFiles = countFilesInWidPicDir();
		
		int previousId = WidgetPrefs.getIntPref(PrefKey.enumarator.toString(), 
				countedFiles);
		//increment by one
		previousId++;
		
		SharedPreferences prefs = WidPicApplication.getAppContext()
				.getSharedPreferences(SHARED_PREF_NAME, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PrefKey.enumarator.toString(), previousId);
		editor.commit();
		
		return previousId;
	}
	
	/**
	 * Counts every entry in the folder, files and subfolders alike. A missing folder gives 0, and
	 * any exception, such as a NullPointerException when list() returns null, also gives 0.
	 */
	private static int countFilesInWidPicDir() {
		int result = 0;
		try {
			File sdPath = Environment.getExternalStorageDirectory();
			File wpdir = new File(sdPath,"WidPic/");
			if(wpdir.exists()) {
				result = wpdir.list().length;
			}
		} catch (Exception e) {
			//nothing to report
		}
		
		return result;
	}
}
