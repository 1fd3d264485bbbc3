/*
 * Turns a numbered role action into a call on RoleResource. dispatchToHandlerWith switches on
 * parameters.actionId from 0 to 10 and wraps the chosen method in a Consumer whose arguments are
 * cast by position out of parameters.mapped. It passes that Consumer, with the request Context, to
 * the handler returned by pooledHandler(). Changes come first (description, group and user
 * assignment, attach and detach) and queries follow. The case numbers must be kept in step by hand
 * with whatever assigns action ids.
 */
package io.belviren.auth.infra.resource;

import io.belviren.http.Context;
import io.belviren.http.resource.Action;
import io.belviren.http.resource.ConfigurationResource;
import io.belviren.http.resource.ResourceHandler;

import java.util.List;
import java.util.function.Consumer;

public class RoleResourceDispatcher extends ConfigurationResource<RoleResource> {
  /**
   * Hands its four arguments unchanged to ConfigurationResource; no fields are added.
   */
  public RoleResourceDispatcher(final String name, final Class<? extends ResourceHandler> handlerType, final int poolSize, final List<Action> actions) {
      super(name, handlerType, poolSize, actions);
  }

  /**
   * At most one case runs per call; an id above 10 or below 0 falls out of the switch without
   * dispatching and without error.
   */
  @Override
  public void dispatchToHandlerWith(final Context context, final Action.MappedParameters parameters) {
      try {
          switch (parameters.actionId) {
          case 0: {
              // Three String values at indices 0, 1 and 2 feed changeDescription; as in every
              // case, the cast and the list lookup happen inside the lambda, so a mismatch appears
              // only when the handler runs the consumer.
              final Consumer<RoleResource> consumer =
                      (RoleResource resource) ->
                              resource.changeDescription(
                                      (String) parameters.mapped.get(0).value,
                                      (String) parameters.mapped.get(1).value,
                                      (String) parameters.mapped.get(2).value);
              // Dispatch is the same for each case: the consumer and the current Context go to
              // pooledHandler().handleFor, then break keeps control from falling into the next
              // case.
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 1: {
              final Consumer<RoleResource> consumer =
                      (RoleResource resource) ->
                              resource.assignGroup(
                                      (String) parameters.mapped.get(0).value,
                                      (String) parameters.mapped.get(1).value,
                                      (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 2: {
              final Consumer<RoleResource> consumer =
                      (RoleResource resource) ->
                              resource.unassignGroup(
                                      (String) parameters.mapped.get(0).value,
                                      (String) parameters.mapped.get(1).value,
                                      (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 3: {
              final Consumer<RoleResource> consumer =
                      (RoleResource resource) ->
                              resource.assignUser(
                                      (String) parameters.mapped.get(0).value,
                                      (String) parameters.mapped.get(1).value,
                                      (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 4: {
              final Consumer<RoleResource> consumer =
                      (RoleResource resource) ->
                              resource.unassignUser(
                                      (String) parameters.mapped.get(0).value,
                                      (String) parameters.mapped.get(1).value,
                                      (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 5: {
              // attach and detach take the same three-String shape as the assignment cases, so
              // swapping ids 5 and 6 would still compile and cast cleanly while calling the other
              // method.
              final Consumer<RoleResource> consumer =
                      (RoleResource resource) ->
                              resource.attach(
                                      (String) parameters.mapped.get(0).value,
                                      (String) parameters.mapped.get(1).value,
                                      (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 6: {
              final Consumer<RoleResource> consumer =
                      (RoleResource resource) ->
                              resource.detach(
                                      (String) parameters.mapped.get(0).value,
                                      (String) parameters.mapped.get(1).value,
                                      (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 7: {
              // The role query reads two values; the queries after it read three.
              final Consumer<RoleResource> consumer =
                       (RoleResource resource) -> resource.queryRole(
                               (String) parameters.mapped.get(0).value,
                               (String) parameters.mapped.get(1).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 8: {
              final Consumer<RoleResource> consumer =
                       (RoleResource resource) -> resource.queryPermission(
                               (String) parameters.mapped.get(0).value,
                               (String) parameters.mapped.get(1).value,
                               (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 9: {
              final Consumer<RoleResource> consumer =
                       (RoleResource resource) -> resource.queryGroup(
                               (String) parameters.mapped.get(0).value,
                               (String) parameters.mapped.get(1).value,
                               (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          case 10: {
              // The user query casts indices 0 to 2 to String, like the permission and group
              // queries at ids 8 and 9.
              final Consumer<RoleResource> consumer =
                       (RoleResource resource) -> resource.queryUser(
                               (String) parameters.mapped.get(0).value,
                               (String) parameters.mapped.get(1).value,
                               (String) parameters.mapped.get(2).value);
              pooledHandler().handleFor(context, consumer);
              break;
          }
          }
      } catch (Exception e) {
          // Wraps any exception from the switch or handleFor in IllegalArgumentException; the
          // message concatenates request and parameters, and the caught exception is not kept as
          // its cause.
          throw new IllegalArgumentException("Action mismatch: Request: " + context.request + "Parameters: " + parameters);
      }
  }
}
