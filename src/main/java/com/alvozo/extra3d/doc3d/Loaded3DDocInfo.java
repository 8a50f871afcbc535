/*
 * Plain holder for a loaded 3D doc's file name, doc id, input stream, data count and four-up flag.
 * It is filled through the full constructor or the put setters and read back through the getters,
 * with no checks on any value.
 */
package com.alvozo.extra3d.doc3d;

import java.io.InputStream;

public class Loaded3DDocInfo
{
    String fileName;
    long docId;
    /**
     * Stored as given; this class neither opens, reads nor closes the stream.
     */
    InputStream inputStream;
    long dataCount;
    boolean fourUp;
    public Loaded3DDocInfo(String fileName, long docId, InputStream inputStream, long dataCount, boolean fourUp)
    {
        this.fileName = fileName;
        this.docId = docId;
        this.inputStream = inputStream;
        this.dataCount = dataCount;
        this.fourUp = fourUp;
    }
    /**
     * Empty holder: empty name, zero id and count, null stream and four-up off, so each field has
     * a defined value until a setter replaces it.
     */
    public Loaded3DDocInfo()
    {
        docId = 0;
        inputStream = null;
        fileName = "";
        dataCount = 0;
        fourUp = false;
    }
    public void putFileName(String fileName)
    {
        this.fileName = fileName;
    }
    public void putDocID(long docId)
    {
        this.docId = docId;
    }
    public void putInputStream(InputStream inputStream)
    {
        this.inputStream = inputStream;
    }
    public void putDataCount(long dataCount)
    {
        this.dataCount = dataCount;
    }
    public void put4Up(boolean fourUp)
    {
        this.fourUp = fourUp;
    }
    public String getFileName()
    {
        return fileName;
    }
    public long getDocID()
    {
        return docId;
    }
    public InputStream getInputStream()
    {
        return inputStream;
    }
    public long getDataCount()
    {
        return dataCount;
    }
    public boolean get4Up()
    {
        return fourUp;
    }
}
