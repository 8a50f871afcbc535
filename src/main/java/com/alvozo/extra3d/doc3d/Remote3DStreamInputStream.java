/*
 * Adapts a Remote3DStream, which returns chunks of bytes paired with an end-of-stream flag, to the
 * java.io.InputStream API. Each read asks the remote stream for as many bytes as the caller wants
 * and returns -1 once the flag is set. copyTo, readAll and toByteArrayInputStream drain what
 * remains in 256K requests. open is a separate call passed through to the remote stream.
 */
package com.alvozo.extra3d.doc3d;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

public class Remote3DStreamInputStream extends InputStream
    implements Serializable
{
    Remote3DStream stream;

    public Remote3DStreamInputStream( Remote3DStream stream_ ) {
        this.stream = stream_;
    }

    public void open() throws IOException {
        try{
            stream.open();
        }
        catch (RemoteException re) {
            throw new IOException(re.toString());
        }
    }

    public int read() throws IOException {
        ByteArrayWithFlag bytes;
        try{
            bytes = stream.read(1);
        } catch( IOException e ) {
            // RemoteException is a kind of IOException, so it is rethrown as is; any other
            // exception is wrapped in an IOException carrying its text.
            throw e;
        } catch( Exception re ) {
            throw new IOException(re.toString());
        }
        
		if (bytes.getFlag()) // is end of stream?
			return -1;
		byte data[] = bytes.getData();
        // The mask turns a byte such as 0xFF into 255 rather than -1, so it is never mistaken for
        // end of stream.
        return data[0] & 0xFF;
    }

    public void copyTo(OutputStream out) throws IOException, RemoteException {
        byte theBytes[];
        ByteArrayWithFlag bytes;
        while (true) {
            // Each chunk is written whole; the remote stream is closed here only when the end flag
            // arrives.
            bytes = stream.read(256 * 1024); //read 256K chunk at a time
            if (bytes.getFlag()) { // indicates its the end of stream
                stream.close();
                break;
            }
            theBytes = bytes.getData();
            out.write(theBytes);
        }
    }

    public byte[] readAll() throws IOException {
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        copyTo(byteArray);
        return byteArray.toByteArray();
    }

    public ByteArrayInputStream toByteArrayInputStream()  throws IOException{
            byte[] bytes = readAll();
            return (new ByteArrayInputStream (bytes));
    }

    public int read(byte[] data, int start, int maxRead) throws IOException {
        ByteArrayWithFlag array = null;

        try {
            array = stream.read( maxRead );
        } catch( IOException e ) {
            throw e;
        } catch( Exception re ) {
            throw new IOException(re.toString());
        }

        if (array.getFlag())
            return -1;

        byte theData[] = array.getData();
        // Copies however many bytes came back, so the caller's array must have room for start plus
        // that count.
        System.arraycopy(theData, 0, data, start, theData.length);

        return theData.length;
    }

    public int read(byte[] data) throws IOException {
        return this.read(data, 0, data.length);
    }

    public void close()  throws IOException{
            stream.close();
    }
}
