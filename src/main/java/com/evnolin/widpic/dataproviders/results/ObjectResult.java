package com.evnolin.widpic.dataproviders.results;

import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.ProviderType;

/**
 * Result object carrying a generic {@link java.lang.Object}.
 */
public class ObjectResult extends ProviderResult<Object> {
	

	/**
	 * Creates a new {@link com.evnolin.widpic.dataproviders.results.ObjectResult} that contains an {@link java.lang.Object}.
	 * @param request The {@link com.evnolin.widpic.dataproviders.base.ProviderType} that initiated this request.
	 * @param content The {@link java.lang.Object} instance to be delivered
	 * @param source The {@link ContentSource}, where the result is supposed to come from
	 */
	public ObjectResult(ProviderType request, Object content, ContentSource source) {
		// Content is held as a plain Object, so consumers must cast it themselves; its runtime
		// type is never checked here.
		super(request, content, source);
	}
}
