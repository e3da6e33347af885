package com.evnolin.widpic.dataproviders.results;

import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.ProviderType;

import java.util.List;

/**
 * Result carrying a list of {@link ContentItem}s, such as album photos or feed items.
 */
public class ContentItemFeedResult extends ProviderResult<List<ContentItem>> {
	/**
	 * FacebookProvider returns this for both ALBUM_CONTENT and ALL_FRIENDS_STREAM, so only the
	 * request field tells them apart.
	 */
	public ContentItemFeedResult(ProviderType request, List<ContentItem> content, ContentSource source) {
		super(request, content, source);
	}
}
