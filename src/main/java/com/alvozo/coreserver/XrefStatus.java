package com.alvozo.coreserver;

/**
 * Holds the format codes detected for the files of one document request, so that the next
 * bridge asked for the same request need not detect them again. Null until detected.
 */
public class XrefStatus
{
    int[] documentType;

    public int[] getDocumentType()
    {
	return documentType;
    }

    public void setDocumentType(int[] documentType)
    {
	this.documentType = documentType;
    }
}
