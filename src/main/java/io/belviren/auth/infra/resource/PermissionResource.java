/*
 * Handles the permission routes, passing each change or query to the permission found in the
 * tenant through the inherited answer. The model throws IllegalStateException for a clashing
 * constraint name and NoSuchElementException for an unknown one, and answer turns these into 409
 * and 404.
 */
package io.belviren.auth.infra.resource;

public class PermissionResource extends TenantScopedResource {
  public void enforce(final String tenantId, final String permissionName, final ConstraintData data) {
      answer(tenantId, tenant -> tenant.permission(permissionName).enforce(data.toConstraint()));
  }

  /**
   * constraintName from the path picks the constraint to replace; the body's name may rename it.
   */
  public void enforceReplacement(final String tenantId, final String permissionName, final String constraintName, final ConstraintData data) {
      answer(tenantId, tenant -> tenant.permission(permissionName).enforceReplacement(constraintName, data.toConstraint()));
  }

  public void forget(final String tenantId, final String permissionName, final String constraintName) {
      answer(tenantId, tenant -> tenant.permission(permissionName).forget(constraintName));
  }

  public void changeDescription(final String tenantId, final String permissionName, final String description) {
      answer(tenantId, tenant -> tenant.permission(permissionName).changeDescription(description));
  }

  public void queryPermission(final String tenantId, final String permissionName) {
      answer(tenantId, tenant -> tenant.permission(permissionName));
  }
}
