package com.evnolin.widpic.prefs;

/**
 * Constant names are stored as preference keys, so renaming one orphans saved values. Per-widget
 * keys append "-" and the widget id.
 */
public enum PrefKey {

	InstagramAccessToken,
	
	WidgetConfigurations,
	
	WidgetLatestUpdate,
	
	/**
	 * Selected background for specific widget instanse
	 */
	wbkg,
	
	weft,
	
	wdelay,
	wsource,

	/**
	 * set to true when the widget's configuration is saved
	 */
	widgetinit,
	
	wstreamtype,
	
	wadditnialdata,
	
	wefstyle,
	
	weftext,
	
	/**
	 * Counter from which new ids are handed out,
	 * beware with changing it
	 */
	enumarator,
	
	fbalbumid,
	
	wmaskfname
}
