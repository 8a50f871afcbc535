/*
 * Pairs a model's input stream with its data count, set by constructor or setters, with no checks.
 */
package com.alvozo.extra3d.doc3d;

import java.io.InputStream;

public class Model3DData
{
    InputStream inputStream;
    long dataCount;
    public Model3DData(InputStream inputStream, long dataCount)
    {
        this.inputStream = inputStream;
        this.dataCount = dataCount;
    }
    /**
     * Starts with a null stream and a count of zero.
     */
    public Model3DData()
    {
        inputStream = null;
        dataCount = 0;
    }
    public void putInputStream(InputStream inputStream)
    {
        this.inputStream = inputStream;
    }
    public void putDataCount(long dataCount)
    {
        this.dataCount = dataCount;
    }
    public InputStream getInputStream()
    {
        return inputStream;
    }
    public long getDataCount()
    {
        return dataCount;
    }
}
