/*
 * Named group whose nested groups and users are held as names, not objects, in insertion order.
 * The two sets are package-private because Tenant adds nested groups itself after its loop check
 * and reads both sets when following nesting.
 */
package io.belviren.auth.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class Group {
  public final String name;
  private String description;
  final Set<String> groups = new LinkedHashSet<>();
  final Set<String> users = new LinkedHashSet<>();

  public Group(final String name, final String description) {
      this.name = name;
      this.description = description;
  }

  public Group changeDescription(final String description) {
      this.description = description;
      return this;
  }

  /**
   * Removes only a direct nesting; groups nested further down stay attached to the inner group.
   */
  public Group unassign(final Group innerGroup) {
      groups.remove(innerGroup.name);
      return this;
  }

  public Group assign(final User user) {
      users.add(user.username);
      return this;
  }

  public Group unassign(final User user) {
      users.remove(user.username);
      return this;
  }
}
