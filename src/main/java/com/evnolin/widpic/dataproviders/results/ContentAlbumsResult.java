/*
 * Wraps a list of albums as a provider result tagged with its request type and content source.
 * FacebookProvider builds one for album list requests.
 */
package com.evnolin.widpic.dataproviders.results;

import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.ProviderType;

import java.util.List;

public class ContentAlbumsResult extends ProviderResult<List<ContentAlbum>> {
	public ContentAlbumsResult(ProviderType request, List<ContentAlbum> content, ContentSource source) {
		super(request, content, source);
	}
}
