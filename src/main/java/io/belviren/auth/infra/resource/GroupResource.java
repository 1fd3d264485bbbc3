/*
 * Handles the group routes under /tenants/{tenantId}/groups/{groupName}. Each method passes a
 * lambda to the inherited answer, which finds the tenant and responds with the lambda's result. A
 * change therefore answers with the updated group, and a query answers with the entity found.
 * Relation queries wrap the target in when, which turns a false membership test into a 404. The
 * named entities are looked up first, while the arguments are evaluated, so an unknown name
 * answers 404 with its own message before the relation is tested.
 */
package io.belviren.auth.infra.resource;

public class GroupResource extends TenantScopedResource {
  public void changeDescription(final String tenantId, final String groupName, final String description) {
      answer(tenantId, tenant -> tenant.group(groupName).changeDescription(description));
  }

  /**
   * Goes through Tenant.assign rather than the group itself, because Tenant checks nesting for
   * loops. It answers 409 when innerGroupName already contains groupName or names the same group.
   */
  public void assignGroup(final String tenantId, final String groupName, final String innerGroupName) {
      answer(tenantId, tenant -> tenant.assign(tenant.group(groupName), tenant.group(innerGroupName)));
  }

  public void unassignGroup(final String tenantId, final String groupName, final String innerGroupName) {
      // Removes only a direct nesting. Removing a name that is not nested changes nothing and
      // still answers 200.
      answer(tenantId, tenant -> tenant.group(groupName).unassign(tenant.group(innerGroupName)));
  }

  public void assignUser(final String tenantId, final String groupName, final String username) {
      answer(tenantId, tenant -> tenant.group(groupName).assign(tenant.user(username)));
  }

  public void unassignUser(final String tenantId, final String groupName, final String username) {
      answer(tenantId, tenant -> tenant.group(groupName).unassign(tenant.user(username)));
  }

  public void queryGroup(final String tenantId, final String groupName) {
      answer(tenantId, tenant -> tenant.group(groupName));
  }

  public void queryInnerGroup(final String tenantId, final String groupName, final String innerGroupName) {
      // Also true for indirect nesting: with a containing b and b containing c, asking a for c
      // answers 200.
      answer(tenantId, tenant -> when(tenant.contains(tenant.group(groupName), tenant.group(innerGroupName)), tenant.group(innerGroupName)));
  }

  public void queryPermission(final String tenantId, final String groupName, final String permissionName) {
      // A group holds a permission when some role with that permission attached is assigned to
      // this group or to a group containing it.
      answer(tenantId, tenant -> when(tenant.has(tenant.group(groupName), tenant.permission(permissionName)), tenant.permission(permissionName)));
  }

  public void queryRole(final String tenantId, final String groupName, final String roleName) {
      // Asks whether the role reaches this group, directly or through nested groups;
      // RoleResource.queryGroup makes the same test from the role's side.
      answer(tenantId, tenant -> when(tenant.has(tenant.role(roleName), tenant.group(groupName)), tenant.role(roleName)));
  }

  public void queryUser(final String tenantId, final String groupName, final String username) {
      // Finds users placed in this group or in any group nested under it, at any depth.
      answer(tenantId, tenant -> when(tenant.contains(tenant.group(groupName), tenant.user(username)), tenant.user(username)));
  }
}
