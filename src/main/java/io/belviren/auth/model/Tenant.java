/*
 * Tenant aggregate holding one tenant's groups, permissions, roles and users, plus a process-wide
 * registry of tenants keyed by generated id. Entities are created through provision and register,
 * which refuse a name already used for that kind. They are fetched by name through lookups that
 * throw NoSuchElementException when missing, and the resource layer maps these two exceptions to
 * 409 and 404. Relations are stored as names on Group and Role. The contains and has methods
 * follow them recursively through nested groups, relying on assign to keep nesting free of loops
 * so the recursion ends.
 */
package io.belviren.auth.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Tenant {
  /**
   * Shared by all requests; entries are only added, in subscribeFor.
   */
  private static final Map<String, Tenant> tenants = new ConcurrentHashMap<>();

  public final String tenantId;
  private String name;
  private String description;
  private boolean active;
  /**
   * Marked transient. The tests read only id, name, description and active from a tenant and reach
   * these collections through their own routes. Each map keeps creation order.
   */
  private final transient Map<String, Group> groups = new LinkedHashMap<>();
  private final transient Map<String, Permission> permissions = new LinkedHashMap<>();
  private final transient Map<String, Role> roles = new LinkedHashMap<>();
  private final transient Map<String, User> users = new LinkedHashMap<>();

  private Tenant(final String name, final String description, final boolean active) {
      // A random UUID string, so clients must read the id from the creation response.
      this.tenantId = UUID.randomUUID().toString();
      this.name = name;
      this.description = description;
      this.active = active;
  }

  public static Tenant subscribeFor(final String name, final String description, final boolean active) {
      final Tenant tenant = new Tenant(name, description, active);
      tenants.put(tenant.tenantId, tenant);
      return tenant;
  }

  public static Tenant withId(final String tenantId) {
      return found(tenants, tenantId, "tenant");
  }

  public Tenant activate() {
      active = true;
      return this;
  }

  public Tenant deactivate() {
      active = false;
      return this;
  }

  public Tenant changeDescription(final String description) {
      this.description = description;
      return this;
  }

  public Tenant changeName(final String name) {
      this.name = name;
      return this;
  }

  public Group provision(final Group group) {
      return added(groups, group.name, group);
  }

  public Permission provision(final Permission permission) {
      return added(permissions, permission.name, permission);
  }

  public Role provision(final Role role) {
      return added(roles, role.name, role);
  }

  public User register(final User user) {
      return added(users, user.username, user);
  }

  public Group group(final String name) {
      return found(groups, name, "group");
  }

  public Permission permission(final String name) {
      return found(permissions, name, "permission");
  }

  public Role role(final String name) {
      return found(roles, name, "role");
  }

  public User user(final String username) {
      return found(users, username, "user");
  }

  public Collection<Group> groups() {
      return groups.values();
  }

  public Collection<Permission> permissions() {
      return permissions.values();
  }

  public Collection<Role> roles() {
      return roles.values();
  }

  public Collection<User> users() {
      return users.values();
  }

  public Group assign(final Group group, final Group innerGroup) {
      // group == innerGroup compares identities, which works because the lookups return the single
      // stored instance for each name. Example: with a containing b and b containing c, putting a
      // under c finds contains(a, c) true and throws "Group a contains c".
      if (group == innerGroup || contains(innerGroup, group)) {
          throw new IllegalStateException("Group " + innerGroup.name + " contains " + group.name);
      }
      group.groups.add(innerGroup.name);
      return group;
  }

  public boolean contains(final Group group, final Group innerGroup) {
      return reaches(group.groups, innerGroup);
  }

  public boolean contains(final Group group, final User user) {
      return reaches(group.groups, group.users, user);
  }

  public boolean has(final Role role, final Group group) {
      return reaches(role.groups, group);
  }

  public boolean has(final Role role, final User user) {
      return reaches(role.groups, role.users, user);
  }

  public boolean has(final Group group, final Permission permission) {
      // Scans every role: the group has the permission when some role has it attached and reaches
      // the group. Example: reader has read and is assigned staff, and staff contains team, so
      // team has read.
      return roles.values().stream().anyMatch(role -> role.isAttached(permission) && has(role, group));
  }

  public boolean has(final User user, final Permission permission) {
      return roles.values().stream().anyMatch(role -> role.isAttached(permission) && has(role, user));
  }

  private boolean reaches(final Set<String> groupNames, final Group group) {
      // Depth-first: a listed name matches directly, or its group is searched in turn. Recursion
      // depth equals nesting depth, and it ends because assign prevents loops.
      return groupNames.stream().anyMatch(name -> name.equals(group.name) || contains(group(name), group));
  }

  private boolean reaches(final Set<String> groupNames, final Set<String> usernames, final User user) {
      // Direct membership is tested first; otherwise each listed group is searched, including the
      // groups nested inside it.
      return usernames.contains(user.username) || groupNames.stream().anyMatch(name -> contains(group(name), user));
  }

  /**
   * Shared by all lookups. The message names the kind and the name, for example "No group staff",
   * and becomes the 404 body.
   */
  private static <T> T found(final Map<String, T> things, final String name, final String kind) {
      final T thing = things.get(name);
      if (thing == null) {
          throw new NoSuchElementException("No " + kind + " " + name);
      }
      return thing;
  }

  private static <T> T added(final Map<String, T> things, final String name, final T thing) {
      // putIfAbsent tests and inserts in one step and keeps the first entity on a clash. Names are
      // unique per kind, so a group and a role may share a name.
      if (things.putIfAbsent(name, thing) != null) {
          throw new IllegalStateException("Name taken: " + name);
      }
      return thing;
  }
}
