/*
 * Fetches a URL with Commons HttpClient, optionally through a proxy, and prints the status code,
 * body and Set-Cookie header to standard output. main picks the URL and getNewTicketLines runs the
 * request in two phases, executing and checking status, then reading the body, each releasing the
 * connection before leaving.
 */
package com.brineto;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;

public class TestHTTP {
  boolean isUseProxy = true;
  /**
   * Proxy host and port come from the system properties proxy.host and proxy.port, falling back to
   * the defaults shown.
   */
  String proxyHost = System.getProperty("proxy.host", "proxy.example");
  int proxyPort = Integer.getInteger("proxy.port", 80);

  private String[] getNewTicketLines(String url) {
    List<String> resultLines = new ArrayList<String>();
    HttpClient client = new HttpClient();

    if(isUseProxy) {
      client.getHostConfiguration().setProxy(proxyHost, proxyPort);
    }
    GetMethod get = new GetMethod(url);
    InputStream input = null;

    try {
      int status = client.executeMethod(get);
      System.out.println(status);
      if (status != HttpStatus.SC_OK) {
        System.out.println("[fail] Can not get page for ");
        // The catch below catches this throw, so a non-200 status also releases the connection
        // before the same exception escapes.
        throw new RuntimeException("[Error] Unexpect exception in http access.");
      }
      input = get.getResponseBodyAsStream();
    } catch (Exception ex) {
      ex.printStackTrace();
      get.releaseConnection();
      throw new RuntimeException("[Error] Unexpect exception in http access.");
    }
    
    try {
      BufferedReader br = new BufferedReader(new InputStreamReader(input, "utf-8"));
      String line = null;
      boolean hasKeyWord = false;
      while ((line = br.readLine()) != null) {
        // print drops line breaks, so the body appears joined on one line.
        System.out.print(line);
      }
      Header cookie = get.getResponseHeader("Set-Cookie");
      System.out.println(cookie == null ? "" : cookie.getValue());
      br.close();
      get.releaseConnection();
      // Returns null on success, since the lines are printed, not collected into resultLines.
      return null;
    } catch(Exception e) {
      e.printStackTrace();
      get.releaseConnection();
      throw new RuntimeException("[Error] Unexpect exception in dealing page content.");
    }
  }

  public static void main(String[] args) throws InterruptedException {
    String url = "https://uid.fetion.com.cn/ssiportal/SSIAppSignInV2.aspx?mobileno=10000000000&domain=fetion.com.cn&digest=DIGEST_PLACEHOLDER";
    // Any other argument count keeps the built-in URL.
    if(args.length == 1) {
      url = args[0];
    }
    TestHTTP testHttp = new TestHTTP();
    testHttp.getNewTicketLines(url);
  }
}
