// A stand-in for the io.belviren.http framework: an HTTP request's method, path and body.
package io.belviren.http;

public class Request {
  public final String method;
  public final String path;
  public final String body;

  public Request(final String method, final String path, final String body) {
      this.method = method;
      this.path = path;
      this.body = body;
  }

  @Override
  public String toString() {
      return method + " " + path;
  }
}
