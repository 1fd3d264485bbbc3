// A stand-in for the io.belviren.http framework: serves the resources' actions on the JDK's HttpServer.
package io.belviren.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.belviren.http.resource.ConfigurationResource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class Server {
  private final HttpServer server;

  private Server(final HttpServer server) {
      this.server = server;
  }

  public static Server startWith(final int port, final List<ConfigurationResource<?>> resources) throws IOException {
      final HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
      server.createContext("/", exchange -> handle(exchange, resources));
      server.start();
      return new Server(server);
  }

  public int port() {
      return server.getAddress().getPort();
  }

  public void stop() {
      server.stop(0);
  }

  private static void handle(final HttpExchange exchange, final List<ConfigurationResource<?>> resources) throws IOException {
      final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      final Context context = new Context(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body));
      try {
          if (resources.stream().noneMatch(resource -> resource.dispatch(context))) {
              context.respond(404, "No action for " + context.request);
          }
      } catch (final RuntimeException e) {
          context.respond(400, String.valueOf(e.getMessage()));
      }
      final byte[] answer = context.body.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(context.status, answer.length == 0 ? -1 : answer.length);
      try (OutputStream out = exchange.getResponseBody()) {
          out.write(answer);
      }
  }
}
