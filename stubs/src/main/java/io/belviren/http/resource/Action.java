// A stand-in for the io.belviren.http framework: an action's method and URI pattern, mapped onto a request.
package io.belviren.http.resource;

import com.google.gson.Gson;
import io.belviren.http.Request;

import java.util.ArrayList;
import java.util.List;

public class Action {
  private static final Gson gson = new Gson();

  public final int id;
  public final String method;
  public final String uri;
  public final Class<?> bodyType;

  public Action(final int id, final String method, final String uri, final Class<?> bodyType) {
      this.id = id;
      this.method = method;
      this.uri = uri;
      this.bodyType = bodyType;
  }

  public Action(final int id, final String method, final String uri) {
      this(id, method, uri, null);
  }

  public MappedParameters map(final Request request) {
      final String[] pattern = uri.split("/");
      final String[] path = request.path.split("/");
      if (!method.equals(request.method) || pattern.length != path.length) {
          return null;
      }
      final List<MappedParameter> mapped = new ArrayList<>();
      for (int index = 0; index < pattern.length; index++) {
          if (pattern[index].startsWith("{")) {
              if (path[index].isEmpty()) {
                  return null;
              }
              mapped.add(new MappedParameter(path[index]));
          } else if (!pattern[index].equals(path[index])) {
              return null;
          }
      }
      if (bodyType != null) {
          mapped.add(new MappedParameter(bodyType == String.class ? request.body : gson.fromJson(request.body, bodyType)));
      }
      return new MappedParameters(id, mapped);
  }

  public static class MappedParameters {
    public final int actionId;
    public final List<MappedParameter> mapped;

    MappedParameters(final int actionId, final List<MappedParameter> mapped) {
        this.actionId = actionId;
        this.mapped = mapped;
    }

    @Override
    public String toString() {
        return "action " + actionId + " " + mapped;
    }
  }

  public static class MappedParameter {
    public final Object value;

    MappedParameter(final Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
  }
}
