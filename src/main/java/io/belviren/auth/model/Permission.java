/*
 * Named permission with an ordered list of constraints whose names are unique within the
 * permission. Every change returns the permission, so callers answer with the updated object.
 * Clashing names throw IllegalStateException, and unknown names throw NoSuchElementException.
 */
package io.belviren.auth.model;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class Permission {
  public final String name;
  private String description;
  private final List<Constraint> constraints = new ArrayList<>();

  public Permission(final String name, final String description) {
      this.name = name;
      this.description = description;
  }

  public Permission changeDescription(final String description) {
      this.description = description;
      return this;
  }

  public Permission enforce(final Constraint constraint) {
      if (constraints.stream().anyMatch(each -> each.name.equals(constraint.name))) {
          throw new IllegalStateException("Constraint exists: " + constraint.name);
      }
      constraints.add(constraint);
      return this;
  }

  /**
   * The lookup runs first, so an unknown constraintName fails before the clash test, and keeping
   * the same name skips the clash test. Example: in [hours, ip], replacing hours with days finds
   * index 0 and gives [days, ip]; replacing hours with ip would throw.
   */
  public Permission enforceReplacement(final String constraintName, final Constraint constraint) {
      final int index = indexOf(constraintName);
      if (!constraintName.equals(constraint.name) && constraints.stream().anyMatch(each -> each.name.equals(constraint.name))) {
          throw new IllegalStateException("Constraint exists: " + constraint.name);
      }
      constraints.set(index, constraint);
      return this;
  }

  public Permission forget(final String constraintName) {
      // remove(int) removes by position, using the index found by name.
      constraints.remove(indexOf(constraintName));
      return this;
  }

  /**
   * Linear scan by name. It throws instead of returning -1, so callers never get a missing index.
   */
  private int indexOf(final String constraintName) {
      for (int index = 0; index < constraints.size(); index++) {
          if (constraints.get(index).name.equals(constraintName)) {
              return index;
          }
      }
      throw new NoSuchElementException("No constraint " + constraintName);
  }
}
