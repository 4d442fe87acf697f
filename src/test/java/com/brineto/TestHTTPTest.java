/*
 * Runs TestHTTP.main against a local HTTP server that acts as its proxy, and compares what it
 * prints. startProxy runs once before the tests and publishes the server's port through the
 * proxy.host and proxy.port system properties, so the server is reachable before any main call.
 * Each test passes a path under PAGE and checks status, body, cookie and failure text.
 */
package com.brineto;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestHTTPTest {
  static final String PAGE = "http://page.invalid/";

  @BeforeClass
  public static void startProxy() throws Exception {
    // Plays the proxy, answering by the full URL; page.invalid never resolves.
    HttpServer proxy = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    proxy.createContext("/", exchange -> {
      String url = exchange.getRequestURI().toString();
      if (url.equals(PAGE + "signin")) {
        exchange.getResponseHeaders().add("Set-Cookie", "ssic=1");
      }
      byte[] body = "hello".getBytes();
      // Only "missing" gets 404; every other path gets 200 with the five-byte body.
      exchange.sendResponseHeaders(url.equals(PAGE + "missing") ? 404 : 200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    proxy.start();
    System.setProperty("proxy.host", "localhost");
    System.setProperty("proxy.port", "" + proxy.getAddress().getPort());
  }

  // Output, then the message the program fails with.
  private String run(String page) throws Exception {
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      TestHTTP.main(new String[] {PAGE + page});
    } catch (RuntimeException e) {
      System.out.print(e.getMessage());
    } finally {
      // Restoring in finally keeps later tests printing to the real stream even when main throws.
      System.setOut(stdout);
    }
    return out.toString();
  }

  @Test
  public void printsStatusBodyAndCookie() throws Exception {
    assertEquals("200\nhellossic=1\n", run("signin"));
  }

  @Test
  public void failsOnErrorStatusOnly() throws Exception {
    assertEquals("404\n[fail] Can not get page for \n[Error] Unexpect exception in http access.",
        run("missing"));
    // Here no Set-Cookie header is sent, so nothing follows the body.
    assertEquals("200\nhello\n", run("nocookie"));
  }
}
