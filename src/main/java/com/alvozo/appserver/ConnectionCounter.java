package com.alvozo.appserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIServerSocketFactory;

/**
 * Makes the server sockets of the registry and the document service, listening on the server's
 * address only. It counts the client connections they accept and records each new connection
 * in the usage report with the number open now and the most open since the start.
 */
class ConnectionCounter implements RMIServerSocketFactory
{
  InetAddress address;
  int current = 0;
  int peak = 0;

  ConnectionCounter(InetAddress address)
  {
    this.address = address;
  }

  public ServerSocket createServerSocket(int port) throws IOException
  {
    return new ServerSocket(port, 50, address) {
      public Socket accept() throws IOException
      {
        Socket socket = new Socket() {
          boolean open = true;

          public synchronized void close() throws IOException
          {
            super.close();
            if (open)
            {
              open = false;
              disconnected();
            }
          }
        };
        implAccept(socket);
        connected();
        return socket;
      }
    };
  }

  synchronized void connected()
  {
    current++;
    if (current > peak)
      peak = current;
    Report.event(current, peak);
  }

  synchronized void disconnected()
  {
    current--;
  }
}
