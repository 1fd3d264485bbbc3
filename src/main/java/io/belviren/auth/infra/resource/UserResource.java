/*
 * Handles the user routes: activation, credentials, profile, and queries about the user's roles
 * and permissions. Each goes through the inherited answer, so an unknown tenant, user or
 * credential answers 404 and a clashing credential authority answers 409.
 */
package io.belviren.auth.infra.resource;

public class UserResource extends TenantScopedResource {
  public void activate(final String tenantId, final String username) {
      answer(tenantId, tenant -> tenant.user(username).activate());
  }

  public void deactivate(final String tenantId, final String username) {
      answer(tenantId, tenant -> tenant.user(username).deactivate());
  }

  public void addCredential(final String tenantId, final String username, final CredentialData data) {
      answer(tenantId, tenant -> tenant.user(username).addCredential(data.toCredential()));
  }

  public void removeCredential(final String tenantId, final String username, final String authority) {
      // authority from the path picks the credential; an unknown one answers 404.
      answer(tenantId, tenant -> tenant.user(username).removeCredential(authority));
  }

  public void replaceCredential(final String tenantId, final String username, final String authority, final CredentialData data) {
      answer(tenantId, tenant -> tenant.user(username).replaceCredential(authority, data.toCredential()));
  }

  public void profile(final String tenantId, final String username, final ProfileData data) {
      // Replaces the whole profile, so fields left out of the body become null. After a PATCH with
      // only familyName, the test finds just that field.
      answer(tenantId, tenant -> tenant.user(username).profile(data.toProfile()));
  }

  public void queryUser(final String tenantId, final String username) {
      answer(tenantId, tenant -> tenant.user(username));
  }

  public void queryPermission(final String tenantId, final String username, final String permissionName) {
      // True when any role with the permission attached reaches the user, directly or through
      // groups. Detaching the permission from that role turns this into 404.
      answer(tenantId, tenant -> when(tenant.has(tenant.user(username), tenant.permission(permissionName)), tenant.permission(permissionName)));
  }

  public void queryRole(final String tenantId, final String username, final String roleName) {
      // The same reach test as RoleResource.queryUser, asked from the user's side.
      answer(tenantId, tenant -> when(tenant.has(tenant.role(roleName), tenant.user(username)), tenant.role(roleName)));
  }
}
