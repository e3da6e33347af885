/*
 * Wraps a list of content creators as a provider result with its request type and source.
 * FacebookProvider fills it from friends and, when asked, from liked pages.
 */
package com.evnolin.widpic.dataproviders.results;

import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.ProviderType;

import java.util.List;

public class ContentCreatorsResult extends ProviderResult<List<ContentCreator>> {
	public ContentCreatorsResult(ProviderType request, List<ContentCreator> content, ContentSource source) {
		super(request, content, source);
	}
}
