/*
 * Handles the tenant routes: creating a tenant, changing its own fields, creating groups,
 * permissions, roles and users inside it, and listing them. Every method except subscribeFor goes
 * through the inherited answer, which finds the tenant by id. The creation routes pass 201, and a
 * name already used for that kind in the tenant yields 409.
 */
package io.belviren.auth.infra.resource;

import io.belviren.auth.model.Group;
import io.belviren.auth.model.Permission;
import io.belviren.auth.model.Role;
import io.belviren.auth.model.Tenant;
import io.belviren.auth.model.User;

public class TenantResource extends TenantScopedResource {
  /**
   * Creates the tenant itself, so there is no id to look up and answer is not used. The 201 body
   * is the new tenant, whose tenantId the test reads to build every later path.
   */
  public void subscribeFor(final TenantData data) {
      context.respond(201, Tenant.subscribeFor(data.name, data.description, data.active));
  }

  public void activate(final String tenantId) {
      answer(tenantId, Tenant::activate);
  }

  public void deactivate(final String tenantId) {
      answer(tenantId, Tenant::deactivate);
  }

  public void changeDescription(final String tenantId, final String description) {
      answer(tenantId, tenant -> tenant.changeDescription(description));
  }

  public void changeName(final String tenantId, final String name) {
      answer(tenantId, tenant -> tenant.changeName(name));
  }

  public void provisionGroup(final String tenantId, final GroupData data) {
      answer(201, tenantId, tenant -> tenant.provision(new Group(data.name, data.description)));
  }

  public void provisionPermission(final String tenantId, final PermissionData data) {
      answer(201, tenantId, tenant -> tenant.provision(new Permission(data.name, data.description)));
  }

  public void provisionRole(final String tenantId, final RoleData data) {
      answer(201, tenantId, tenant -> tenant.provision(new Role(data.name, data.description)));
  }

  public void registerUser(final String tenantId, final UserRegistrationData data) {
      // The body must carry both profile and credential, since each is converted without a null
      // check; the test's registration always sends both.
      answer(201, tenantId, tenant -> tenant.register(
              new User(data.username, data.active, data.profile.toProfile(), data.credential.toCredential())));
  }

  public void queryTenant(final String tenantId) {
      // Returns the tenant as found; the test reads back its name, description and active flag.
      answer(tenantId, tenant -> tenant);
  }

  public void queryGroups(final String tenantId) {
      // Answers with a view of the tenant's groups in creation order; the other list queries work
      // the same way.
      answer(tenantId, Tenant::groups);
  }

  public void queryPermissions(final String tenantId) {
      answer(tenantId, Tenant::permissions);
  }

  public void queryRoles(final String tenantId) {
      answer(tenantId, Tenant::roles);
  }

  public void queryUsers(final String tenantId) {
      answer(tenantId, Tenant::users);
  }
}
