package com.alvozo.cache;

import com.alvozo.util.Status;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes the ZGL bytes of a model on to another stream and keeps a copy. When the stream is
 * closed, the copy goes to the finisher, unless passing the bytes on failed, and then the other
 * stream is closed.
 */
public class CacheZGLSaveOutputStream extends OutputStream
{
    OutputStream out;
    CacheLayer3D layer;
    CacheStreamFinisher finisher;
    ByteArrayOutputStream copy = new ByteArrayOutputStream();
    boolean failed = false;

    public CacheZGLSaveOutputStream(OutputStream out, CacheLayer3D layer, CacheStreamFinisher finisher)
    {
	this.out = out;
	this.layer = layer;
	this.finisher = finisher;
    }

    public void write(int b) throws IOException
    {
	copy.write(b);
	try
	{
	    out.write(b);
	}
	catch (IOException e)
	{
	    failed = true;
	    throw e;
	}
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
	copy.write(b, off, len);
	try
	{
	    out.write(b, off, len);
	}
	catch (IOException e)
	{
	    failed = true;
	    throw e;
	}
    }

    public void flush() throws IOException
    {
	out.flush();
    }

    public void close() throws IOException
    {
	if (!failed && finisher != null)
	{
	    try
	    {
		finisher.streamFinished(layer, copy.toByteArray());
	    }
	    catch (Exception e)
	    {
		Status.log(1, "Could not cache model " + layer.getCacheId() + ": " + e);
	    }
	    finisher = null;
	}
	out.close();
    }
}
