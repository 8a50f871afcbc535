package com.alvozo.appserver;

import com.alvozo.util.Config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * The application server. It reads its settings from AppServer.properties, binds the document
 * service in an RMI registry and serves the usage report over HTTP. A setting may be given as a
 * system property of the same name instead (e.g. -DServer.RMIPort=2099).
 */
public class AppServer
{
  /** The name of the document service in the registry. */
  public static final String SERVICE_NAME = "DocumentService";

  // kept here so that the registry and the service stay exported
  static Registry registry;
  static DocumentServiceImpl service;
  static HttpServer http;

  public static void main(String[] args) throws Exception
  {
    start();
  }

  /**
   * Starts the registry, the document service and the usage report pages.
   */
  static void start() throws Exception
  {
    Config config = Config.load("AppServer");
    StringManager.setResourceBundle(config);

    String host = setting(config, "Server.Host", "127.0.0.1");
    int rmiPort = Integer.parseInt(setting(config, "Server.RMIPort", "1099"));
    int httpPort = Integer.parseInt(setting(config, "Server.HTTPPort", "8080"));
    File folder = new File(setting(config, "Server.DocumentFolder", "."));
    String cache = setting(config, "Server.CacheFolder", "");
    String level = setting(config, "Server.ServiceLevel", "Basic");

    File cacheFolder = null;
    if (cache.length() > 0)
    {
      cacheFolder = new File(cache).getCanonicalFile();
      cacheFolder.mkdirs();
    }

    // the stubs the server hands out name this host
    System.setProperty("java.rmi.server.hostname", host);
    InetAddress address = InetAddress.getByName(host);

    ConnectionCounter sockets = new ConnectionCounter(address);
    registry = LocateRegistry.createRegistry(rmiPort, null, sockets);
    service = new DocumentServiceImpl(rmiPort, sockets, folder, cacheFolder, level);
    registry.rebind(SERVICE_NAME, service);

    http = HttpServer.create(new InetSocketAddress(address, httpPort), 0);
    http.createContext("/", new UsageReportHandler());
    http.start();

    System.out.println("ViewCafe server: " + SERVICE_NAME + " at rmi://" + host + ":" + rmiPort
      + ", usage report at http://" + host + ":" + httpPort + "/usagereport.log, documents in "
      + folder.getCanonicalPath() + ", level " + level
      + (cacheFolder != null ? ", cache in " + cacheFolder : ""));
  }

  private static String setting(Config config, String key, String dflt)
  {
    return System.getProperty(key, config.getString(key, dflt)).trim();
  }

  /**
   * Answers GET /usagereport.log and GET /viewcafe_M_YYYY.log with the usage report page;
   * every other request gets 404.
   */
  static class UsageReportHandler implements HttpHandler
  {
    public void handle(HttpExchange exchange) throws IOException
    {
      String name = exchange.getRequestURI().getPath().substring(1);
      UsageReportPage page = new UsageReportPage();
      byte[] body;
      int status;
      if (exchange.getRequestMethod().equals("GET") && page.checkFilename(name))
      {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes, true, "UTF-8");
        page.showPage(name, out);
        out.close();
        body = bytes.toByteArray();
        status = 200;
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
      }
      else
      {
        body = "Not found\n".getBytes("UTF-8");
        status = 404;
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
      }
      exchange.sendResponseHeaders(status, body.length);
      OutputStream out = exchange.getResponseBody();
      out.write(body);
      out.close();
    }
  }
}
