package com.alvozo.d;

/**
 * A document made of pages.
 */
public interface PagedDocument
{
    ViewId pageToViewId(int page);

    int getCurrentPage();

    void setCurrentPage(int page);
}
