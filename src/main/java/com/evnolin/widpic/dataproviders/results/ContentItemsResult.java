/*
 * Wraps a list of content items as a provider result tagged with its request type and content
 * source, in the same shape as ContentItemFeedResult.
 */
package com.evnolin.widpic.dataproviders.results;

import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.ProviderType;

import java.util.List;

public class ContentItemsResult extends ProviderResult<List<ContentItem>> {
	public ContentItemsResult(ProviderType request, List<ContentItem> content, ContentSource source) {
		super(request, content, source);
	}
}
