/*
 * Dispatches tenant actions 0 to 13 to TenantResource. Each case casts values out of
 * parameters.mapped by position, binds them into a Consumer, and hands that Consumer plus the
 * request Context to the handler from pooledHandler(). Cases 0 to 8 change state or provision
 * nested data, passing typed objects such as TenantData, GroupData, PermissionData, RoleData and
 * UserRegistrationData where a body is expected. Cases 9 to 13 are queries keyed by a single
 * String. An id that matches no case dispatches nothing.
 */
package io.belviren.auth.infra.resource;

import io.belviren.http.Context;
import io.belviren.http.resource.Action;
import io.belviren.http.resource.ConfigurationResource;
import io.belviren.http.resource.ResourceHandler;

import java.util.List;
import java.util.function.Consumer;

public class TenantResourceDispatcher extends ConfigurationResource<TenantResource> {
  /**
   * Forwards name, handler type, pool size and actions unchanged to ConfigurationResource.
   */
  public TenantResourceDispatcher(final String name, final Class<? extends ResourceHandler> handlerType, final int poolSize, final List<Action> actions) {
      super(name, handlerType, poolSize, actions);
  }

  /**
   * The switch has no default branch, so only the fourteen listed ids produce a call.
   */
  @Override
  public void dispatchToHandlerWith(final Context context, final Action.MappedParameters parameters) {
      try {
          switch (parameters.actionId) {
          case 0: {
              // Subscription is the one case with no String at index 0: the whole tenant body is
              // the single mapped value, cast to TenantData when the consumer runs.
              final Consumer<TenantResource> consumer =
                       (TenantResource resource) ->
                               resource.subscribeFor(
                                       (TenantData) parameters.mapped.get(0).value);
              // handleFor receives the consumer with this request's Context; each case then breaks
              // so control never reaches the next case.
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 1: {
              final Consumer<TenantResource> consumer =
                      (TenantResource resource) ->
                              resource.activate(
                                      (String) parameters.mapped.get(0).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 2: {
              final Consumer<TenantResource> consumer =
                      (TenantResource resource) ->
                              resource.deactivate(
                                      (String) parameters.mapped.get(0).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 3: {
              // Both change cases read two String values; since both are Strings, a misordered
              // mapped list still casts and is passed through in the order given.
              final Consumer<TenantResource> consumer =
                       (TenantResource resource) ->
                               resource.changeDescription(
                                       (String) parameters.mapped.get(0).value,
                                       (String) parameters.mapped.get(1).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 4: {
              final Consumer<TenantResource> consumer =
                       (TenantResource resource) ->
                               resource.changeName(
                                       (String) parameters.mapped.get(0).value,
                                       (String) parameters.mapped.get(1).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 5: {
              // The provisioning cases share one shape: a String at index 0 followed by a typed
              // object at index 1, here GroupData; a value of another type raises
              // ClassCastException only when the handler invokes the consumer.
              final Consumer<TenantResource> consumer =
                       (TenantResource resource) ->
                                resource.provisionGroup(
                                        (String) parameters.mapped.get(0).value,
                                        (GroupData) parameters.mapped.get(1).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 6: {
              final Consumer<TenantResource> consumer =
                       (TenantResource resource) ->
                                resource.provisionPermission(
                                        (String) parameters.mapped.get(0).value,
                                        (PermissionData) parameters.mapped.get(1).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 7: {
              final Consumer<TenantResource> consumer =
                       (TenantResource resource) ->
                                resource.provisionRole(
                                        (String) parameters.mapped.get(0).value,
                                        (RoleData) parameters.mapped.get(1).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 8: {
              // Registration follows the same String-then-object layout, with UserRegistrationData
              // at index 1.
              final Consumer<TenantResource> consumer =
                       (TenantResource resource) ->
                                resource.registerUser(
                                        (String) parameters.mapped.get(0).value,
                                        (UserRegistrationData) parameters.mapped.get(1).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 9: {
              // Queries 9 to 13 each take one String from index 0 and differ only in which
              // TenantResource method they call.
              final Consumer<TenantResource> consumer =
                       (TenantResource resource) -> resource.queryTenant((String)parameters.mapped.get(0).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 10: {
              final Consumer<TenantResource> consumer =
                      (TenantResource resource) -> resource.queryGroups((String) parameters.mapped.get(0).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 11: {
              final Consumer<TenantResource> consumer =
                       (TenantResource resource) -> resource.queryPermissions((String) parameters.mapped.get(0).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 12: {
              final Consumer<TenantResource> consumer =
                      (TenantResource resource) -> resource.queryRoles((String) parameters.mapped.get(0).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 13: {
              final Consumer<TenantResource> consumer =
                      (TenantResource resource) -> resource.queryUsers((String) parameters.mapped.get(0).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          }
      } catch (Exception e) {
          // Any exception thrown during the switch or by handleFor is replaced by
          // IllegalArgumentException carrying the request and parameters as text; the caught
          // exception is not attached.
          throw new IllegalArgumentException("Action mismatch: Request: " + context.request + "Parameters: " + parameters);
      }
  }
}
