/*
 * Immutable named rule held by a Permission. Permission uses the name to find, replace and forget
 * it; value and description are only stored.
 */
package io.belviren.auth.model;

public class Constraint {
  public final String name;
  public final String value;
  public final String description;

  public Constraint(final String name, final String value, final String description) {
      this.name = name;
      this.value = value;
      this.description = description;
  }
}
