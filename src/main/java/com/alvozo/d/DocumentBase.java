package com.alvozo.d;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * A document. <code>getProperty</code> returns the document properties ("DocumentType",
 * "FileName", ...).
 */
public interface DocumentBase extends PropertySource
{
    /**
     * Return the references of the document shown in the given view.
     */
    List getReferences(DocObject view);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
