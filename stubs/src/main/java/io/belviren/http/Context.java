// A stand-in for the io.belviren.http framework: one request and the answer that its handler gives.
package io.belviren.http;

import com.google.gson.Gson;

public class Context {
  private static final Gson gson = new Gson();

  public final Request request;
  int status = 204;
  String body = "";

  public Context(final Request request) {
      this.request = request;
  }

  public void respond(final int status, final Object body) {
      this.status = status;
      this.body = body instanceof String ? (String) body : gson.toJson(body);
  }
}
