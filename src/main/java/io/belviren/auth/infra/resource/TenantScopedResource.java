/*
 * Base class for every resource that works on one tenant. answer finds the tenant by id, applies
 * the given action and responds with its result, while when guards relation queries. The tenant
 * lookup happens inside the try, so a missing tenant takes the same path as any other missing
 * thing.
 */
package io.belviren.auth.infra.resource;

import io.belviren.auth.model.Tenant;
import io.belviren.http.resource.ResourceHandler;

import java.util.NoSuchElementException;
import java.util.function.Function;

abstract class TenantScopedResource extends ResourceHandler {
  // 404 for a tenant, thing or relation that is not there, 409 for a name taken or a loop
  protected void answer(final int status, final String tenantId, final Function<Tenant, Object> action) {
      try {
          context.respond(status, action.apply(Tenant.withId(tenantId)));
      } catch (final NoSuchElementException e) {
          context.respond(404, e.getMessage());
      } catch (final IllegalStateException e) {
          // Exceptions other than these two are not caught here.
          context.respond(409, e.getMessage());
      }
  }

  /**
   * Arguments are evaluated before the call, so the thing has already been looked up. A false
   * relation throws NoSuchElementException with a generic message, which answer handles like any
   * other missing thing.
   */
  protected static <T> T when(final boolean holds, final T thing) {
      if (!holds) {
          throw new NoSuchElementException("No such relation");
      }
      return thing;
  }

  /**
   * Default status for changes and queries: 200.
   */
  protected void answer(final String tenantId, final Function<Tenant, Object> action) {
      answer(200, tenantId, action);
  }
}
