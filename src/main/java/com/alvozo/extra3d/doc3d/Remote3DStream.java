package com.alvozo.extra3d.doc3d;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface represents a stream of information that is localized
 * potentially on a remote server.  This is an alternate approach to
 * the java.io.* architecture for streaming.
 *
 */
public interface Remote3DStream extends Remote {
    /**
     * Open this stream ready to be read.
     *
     * @exception java.rmi.RemoteException Thrown if network error occurs
     * @exception java.io.IOException thrown when i/o error occurs
     */
    void open() throws RemoteException, IOException;

    /**
     * This function is essentially equivalent to the java.io.InputStream.read()
     * function.  The primary difference here is that we accept a number that indicates
     * how many bytes we wish to read from the stream.  The function attempts
     * to read <i>numBytes</i> or, if that is more than the number available, it
     * attemts to read all that are remaining.
     *
     * @param numBytes The number of bytes to try to read
     * @exception java.rmi.RemoteException Thrown if network error occurs
     * @exception java.io.IOException thrown when i/o error occurs
     */
    ByteArrayWithFlag read( int numBytes )
            throws RemoteException, IOException;

    /**
     * Close the stream.
     * This is an alternative to the streams i/o approach.
     *
     * @exception java.io.IOException thrown when i/o error occurs
     */
    void close() throws IOException;
}
