package com.evnolin.widpic.prefs;

import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.themeing.WidgetBackgroundEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory widget settings. The defaults match the fallbacks loadWidget uses for missing values.
 */
public class WidgetConfig {
	
	private List<ContentItem> items = null; 
	/**
	 * 0 means no id, and saveWidget skips such configs.
	 */
	private int id = 0;
	private WidgetBackgroundEnum background = WidgetBackgroundEnum.NONE;
	private int delay = -1;
	/**
	 * Null until set, but saveWidget needs a source.
	 */
	private ContentSource source;
	private int streamType = -1;
	private String additionalData;
	/**
	 * Not stored by saveWidget. Only maskFileName is, and loadWidget rebuilds the mask from it.
	 */
	private MaskOptions mask = null;
	private String maskFileName = null;
	
	public WidgetConfig(int id) {
		this.setId(id);
		// Items start as an empty list.
		this.setItems(new ArrayList<ContentItem>());
	}

	public List<ContentItem> getItems() {
		return items;
	}

	public void setItems(List<ContentItem> items) {
		this.items = items;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the background
	 */
	public WidgetBackgroundEnum getBackground() {
		return background;
	}

	/**
	 * @param background the background to set
	 */
	public void setBackground(WidgetBackgroundEnum background) {
		this.background = background;
	}

	/**
	 * @return the delay
	 */
	public int getDelay() {
		return delay;
	}

	/**
	 * @param delay the delay to set
	 */
	public void setDelay(int delay) {
		this.delay = delay;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(ContentSource source) {
		this.source = source;
	}

	/**
	 * @return the source
	 */
	public ContentSource getSource() {
		return source;
	}

	/**
	 * @return the additionalData
	 */
	public String getAdditionalData() {
		return additionalData;
	}

	/**
	 * @param additionalData the additionalData to set
	 */
	public void setAdditionalData(String additionalData) {
		this.additionalData = additionalData;
	}

	/**
	 * @return the streamType
	 */
	public int getStreamType() {
		return streamType;
	}

	/**
	 * @param streamType the streamType to set
	 */
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public String getMaskFileName() {
		return maskFileName;
	}

	public void setMaskFileName(String maskFileName) {
		this.maskFileName = maskFileName;
	}

	public MaskOptions getMask() {
		return mask;
	}

	public void setMask(MaskOptions mask) {
		this.mask = mask;
	}
}
