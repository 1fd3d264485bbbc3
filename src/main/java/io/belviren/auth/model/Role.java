/*
 * Role that links groups, users and permissions by name. Direct links live in three
 * package-private sets. Tenant reads them to follow group nesting when deciding whether a role
 * reaches a user or group. Permissions are only checked directly, through isAttached. Adding an
 * existing name or removing an absent one leaves the sets unchanged, and every change returns the
 * role.
 */
package io.belviren.auth.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class Role {
  public final String name;
  private String description;
  final Set<String> groups = new LinkedHashSet<>();
  final Set<String> users = new LinkedHashSet<>();
  final Set<String> permissions = new LinkedHashSet<>();

  public Role(final String name, final String description) {
      this.name = name;
      this.description = description;
  }

  public Role changeDescription(final String description) {
      this.description = description;
      return this;
  }

  public Role assign(final Group group) {
      groups.add(group.name);
      return this;
  }

  public Role unassign(final Group group) {
      groups.remove(group.name);
      return this;
  }

  public Role assign(final User user) {
      users.add(user.username);
      return this;
  }

  public Role unassign(final User user) {
      users.remove(user.username);
      return this;
  }

  public Role attach(final Permission permission) {
      permissions.add(permission.name);
      return this;
  }

  public Role detach(final Permission permission) {
      permissions.remove(permission.name);
      return this;
  }

  public boolean isAttached(final Permission permission) {
      return permissions.contains(permission.name);
  }
}
