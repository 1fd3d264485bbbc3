/*
 * Body of the constraint add and replace routes; toConstraint copies its three fields into a model
 * Constraint.
 */
package io.belviren.auth.infra.resource;

import io.belviren.auth.model.Constraint;

public class ConstraintData {
  public String name;
  public String value;
  public String description;

  public Constraint toConstraint() {
      return new Constraint(name, value, description);
  }
}
