/*
 * Declares how a document hands out its views by view id, whether fresh, cached or at a given
 * page, and turns essences or strings into ids.
 */
package com.alvozo.d;

import java.util.List;

/**
 * A document that creates views by id.
 */
public interface ViewableDoc
{
    DocObject getView(ViewId id) throws Exception;

    DocObject getCachedView(ViewId id, boolean includeLayers) throws Exception;

    DocObject getViewAt(ViewId id, int page) throws Exception;

    DocObject getOtherView(ViewId id) throws Exception;

    ViewId viewIdFor(ViewEssence essence);

    ViewId createViewId(String id);

    List getLayers() throws Exception;
}
