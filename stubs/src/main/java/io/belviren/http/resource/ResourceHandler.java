// A stand-in for the io.belviren.http framework: the base of a resource, holding the request it handles.
package io.belviren.http.resource;

import io.belviren.http.Context;

public abstract class ResourceHandler {
  protected Context context;
}
