/*
 * Body of the POST that provisions a permission; only name and description are read.
 */
package io.belviren.auth.infra.resource;

public class PermissionData {
  public String name;
  public String description;
}
