package com.evnolin.widpic.util;

import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.MediaUrlsContainer;

/**
 * loadClass asks the parent loader first, so these mappings apply only to names the parent cannot
 * resolve; other names fall through to ClassLoader's ClassNotFoundException.
 */
public class ContentClassLoader extends ClassLoader{
    /**
     * The parent is the loader of the app's own classes, so a host whose system loader also sees
     * them (as a test host's does) still resolves these names to the app's classes.
     */
    public ContentClassLoader() {
        super(ContentClassLoader.class.getClassLoader());
    }

    @Override
    protected Class<?> findClass(String className) throws ClassNotFoundException {
        if (className.equals(ContentCreator.class.getName())) {
            return ContentCreator.class;
        } else if (className.equals(MediaUrlsContainer.class.getName())) {
            return MediaUrlsContainer.class;
        } else if (className.equals(ContentAlbum.class.getName())) {
            return ContentAlbum.class;
        } else if (className.equals(ContentItem.class.getName())) {
            return ContentItem.class;
        }
        return super.findClass(className);
    }
}
