/*
 * Maps permission actions 0 to 4 onto PermissionResource calls. Each case wraps the call in a
 * Consumer whose arguments are cast by position from parameters.mapped. The Consumer is handed,
 * with the request Context, to the handler from pooledHandler(). Constraint values arrive as
 * ConstraintData objects in the mapped list rather than as strings.
 */
package io.belviren.auth.infra.resource;

import io.belviren.http.Context;
import io.belviren.http.resource.Action;
import io.belviren.http.resource.ConfigurationResource;
import io.belviren.http.resource.ResourceHandler;

import java.util.List;
import java.util.function.Consumer;

public class PermissionResourceDispatcher extends ConfigurationResource<PermissionResource> {
  /**
   * Forwards every argument to ConfigurationResource without adding fields.
   */
  public PermissionResourceDispatcher(final String name, final Class<? extends ResourceHandler> handlerType, final int poolSize, final List<Action> actions) {
      super(name, handlerType, poolSize, actions);
  }

  /**
   * Ids other than 0 to 4 match no case and return without dispatching anything.
   */
  @Override
  public void dispatchToHandlerWith(final Context context, final Action.MappedParameters parameters) {
      try {
          switch (parameters.actionId) {
          case 0: {
              // The constraint sits at index 2 here but at index 3 for replacement, after an extra
              // String; the positional order of mapped must match what each case reads, since the
              // casts fail only when the consumer runs.
              final Consumer<PermissionResource> consumer =
                       (PermissionResource resource) ->
                                resource.enforce(
                                        (String) parameters.mapped.get(0).value,
                                        (String) parameters.mapped.get(1).value,
                                        (ConstraintData) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 1: {
              final Consumer<PermissionResource> consumer =
                       (PermissionResource resource) ->
                                resource.enforceReplacement(
                                        (String) parameters.mapped.get(0).value,
                                        (String) parameters.mapped.get(1).value,
                                        (String) parameters.mapped.get(2).value,
                                        (ConstraintData) parameters.mapped.get(3).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 2: {
              final Consumer<PermissionResource> consumer =
                       (PermissionResource resource) ->
                                resource.forget(
                                        (String) parameters.mapped.get(0).value,
                                        (String) parameters.mapped.get(1).value,
                                        (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 3: {
              final Consumer<PermissionResource> consumer =
                       (PermissionResource resource) ->
                                resource.changeDescription(
                                        (String) parameters.mapped.get(0).value,
                                        (String) parameters.mapped.get(1).value,
                                        (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 4: {
              // Only two values are read for a permission query, indices 0 and 1, both cast to
              // String.
              final Consumer<PermissionResource> consumer =
                       (PermissionResource resource) -> resource.queryPermission((String) parameters.mapped.get(0).value, (String) parameters.mapped.get(1).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          }
      } catch (Exception e) {
          // Any exception thrown while the switch runs, including one raised by handleFor,
          // surfaces as IllegalArgumentException with the request and parameters in its message;
          // the caught exception is not attached as its cause.
          throw new IllegalArgumentException("Action mismatch: Request: " + context.request + "Parameters: " + parameters);
      }
  }
}
