/*
 * Handles the role routes: assigning groups and users to a role, attaching permissions, and
 * queries answered through the inherited answer and when. Assignments and attachments store only
 * names in the role's sets. Repeating one therefore changes nothing, and removing an absent one
 * still answers 200.
 */
package io.belviren.auth.infra.resource;

public class RoleResource extends TenantScopedResource {
  public void changeDescription(final String tenantId, final String roleName, final String description) {
      answer(tenantId, tenant -> tenant.role(roleName).changeDescription(description));
  }

  public void assignGroup(final String tenantId, final String roleName, final String groupName) {
      // Unlike GroupResource.assignGroup, this does not go through Tenant, because the role only
      // records the group's name and role-to-group links cannot form a group loop.
      answer(tenantId, tenant -> tenant.role(roleName).assign(tenant.group(groupName)));
  }

  public void unassignGroup(final String tenantId, final String roleName, final String groupName) {
      answer(tenantId, tenant -> tenant.role(roleName).unassign(tenant.group(groupName)));
  }

  public void assignUser(final String tenantId, final String roleName, final String username) {
      answer(tenantId, tenant -> tenant.role(roleName).assign(tenant.user(username)));
  }

  public void unassignUser(final String tenantId, final String roleName, final String username) {
      answer(tenantId, tenant -> tenant.role(roleName).unassign(tenant.user(username)));
  }

  public void attach(final String tenantId, final String roleName, final String permissionName) {
      answer(tenantId, tenant -> tenant.role(roleName).attach(tenant.permission(permissionName)));
  }

  public void detach(final String tenantId, final String roleName, final String permissionName) {
      answer(tenantId, tenant -> tenant.role(roleName).detach(tenant.permission(permissionName)));
  }

  public void queryRole(final String tenantId, final String roleName) {
      answer(tenantId, tenant -> tenant.role(roleName));
  }

  public void queryPermission(final String tenantId, final String roleName, final String permissionName) {
      // Permissions are tested only for direct attachment; unlike groups and users, there is no
      // nesting to follow.
      answer(tenantId, tenant -> when(tenant.role(roleName).isAttached(tenant.permission(permissionName)), tenant.permission(permissionName)));
  }

  public void queryGroup(final String tenantId, final String roleName, final String groupName) {
      // Follows nesting: with the role assigned to staff and staff containing team, asking for
      // team answers 200 until staff is unassigned.
      answer(tenantId, tenant -> when(tenant.has(tenant.role(roleName), tenant.group(groupName)), tenant.group(groupName)));
  }

  public void queryUser(final String tenantId, final String roleName, final String username) {
      // A user reaches the role when assigned directly or when placed in any group the role
      // reaches.
      answer(tenantId, tenant -> when(tenant.has(tenant.role(roleName), tenant.user(username)), tenant.user(username)));
  }
}
