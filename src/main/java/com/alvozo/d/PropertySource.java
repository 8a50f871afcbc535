package com.alvozo.d;

/**
 * Something that answers property lookups by key: a view or a document.
 */
public interface PropertySource
{
    /**
     * Get the object stored under <code>key</code>, or null if there is none.
     */
    Object getProperty(Object key);
}
