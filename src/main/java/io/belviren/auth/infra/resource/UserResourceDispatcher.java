/*
 * Routes user actions 0 to 8 to UserResource. The action id selects a method, and that method's
 * arguments are cast by position from parameters.mapped inside a Consumer. The Consumer is passed,
 * with the request Context, to pooledHandler().handleFor. Cases 0 to 5 alter activation,
 * credentials or profile; 6 to 8 are queries. Typed bodies arrive as CredentialData or ProfileData
 * objects in the mapped list.
 */
package io.belviren.auth.infra.resource;

import io.belviren.http.Context;
import io.belviren.http.resource.Action;
import io.belviren.http.resource.ConfigurationResource;
import io.belviren.http.resource.ResourceHandler;

import java.util.List;
import java.util.function.Consumer;

public class UserResourceDispatcher extends ConfigurationResource<UserResource> {
  /**
   * Hands its arguments unchanged to ConfigurationResource.
   */
  public UserResourceDispatcher(final String name, final Class<? extends ResourceHandler> handlerType, final int poolSize, final List<Action> actions) {
      super(name, handlerType, poolSize, actions);
  }

  /**
   * Ids outside 0 to 8 match no case and return without dispatching; for a listed id exactly one
   * consumer is submitted.
   */
  @Override
  public void dispatchToHandlerWith(final Context context, final Action.MappedParameters parameters) {
      try {
          switch (parameters.actionId) {
          case 0: {
              // Activation and deactivation read only two Strings, indices 0 and 1.
              final Consumer<UserResource> consumer =
                       (UserResource resource) ->
                                resource.activate(
                                        (String) parameters.mapped.get(0).value,
                                        (String) parameters.mapped.get(1).value);
              // Each case ends by handing the consumer and this request's Context to
              // pooledHandler().handleFor, then breaks so the next case is never run.
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 1: {
              final Consumer<UserResource> consumer =
                       (UserResource resource) ->
                                resource.deactivate(
                                        (String) parameters.mapped.get(0).value,
                                        (String) parameters.mapped.get(1).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 2: {
              // Adding a credential puts CredentialData at index 2, while replacing one puts it at
              // index 3 after an extra String; the cast runs only when the handler invokes the
              // consumer, so a wrong position fails then.
              final Consumer<UserResource> consumer =
                       (UserResource resource) ->
                                resource.addCredential(
                                        (String) parameters.mapped.get(0).value,
                                        (String) parameters.mapped.get(1).value,
                                        (CredentialData) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 3: {
              // Removal needs no credential body: three Strings at indices 0 to 2.
              final Consumer<UserResource> consumer =
                      (UserResource resource) ->
                              resource.removeCredential(
                                      (String) parameters.mapped.get(0).value,
                                      (String) parameters.mapped.get(1).value,
                                      (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 4: {
              final Consumer<UserResource> consumer =
                       (UserResource resource) ->
                               resource.replaceCredential(
                                       (String) parameters.mapped.get(0).value,
                                       (String) parameters.mapped.get(1).value,
                                       (String) parameters.mapped.get(2).value,
                                       (CredentialData) parameters.mapped.get(3).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 5: {
              // ProfileData at index 2 is passed whole to profile.
              final Consumer<UserResource> consumer =
                       (UserResource resource) ->
                                resource.profile(
                                        (String) parameters.mapped.get(0).value,
                                        (String) parameters.mapped.get(1).value,
                                        (ProfileData) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 6: {
              // The user query reads two Strings; the permission and role queries that follow read
              // three.
              final Consumer<UserResource> consumer =
                       (UserResource resource) -> resource.queryUser((String) parameters.mapped.get(0).value, (String) parameters.mapped.get(1).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 7: {
              final Consumer<UserResource> consumer =
                       (UserResource resource) -> resource.queryPermission(
                               (String) parameters.mapped.get(0).value,
                               (String) parameters.mapped.get(1).value,
                               (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 8: {
              final Consumer<UserResource> consumer =
                       (UserResource resource) -> resource.queryRole(
                               (String) parameters.mapped.get(0).value,
                               (String) parameters.mapped.get(1).value,
                               (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          }
      } catch (Exception e) {
          // Any exception from the switch or handleFor becomes IllegalArgumentException whose
          // message concatenates request and parameters; the caught exception is not set as its
          // cause.
          throw new IllegalArgumentException("Action mismatch: Request: " + context.request + "Parameters: " + parameters);
      }
  }
}
