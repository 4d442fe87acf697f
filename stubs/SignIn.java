// Stand-in for the SSI sign-in server, not to be had here: java stubs/SignIn.java PORT.
// Its sign-in page answers 200 with the query and an ssic cookie made from it.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class SignIn {
  public static void main(String[] args) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
    server.createContext("/ssiportal/SSIAppSignInV2.aspx", exchange -> {
      String query = String.valueOf(exchange.getRequestURI().getRawQuery());
      byte[] body = ("signed in: " + query).getBytes();
      exchange.getResponseHeaders().add("Set-Cookie", "ssic=" + query.hashCode());
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
  }
}
