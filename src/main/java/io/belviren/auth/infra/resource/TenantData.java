/*
 * Body of the POST that creates a tenant; active is a primitive, so it is false whenever it is not
 * set.
 */
package io.belviren.auth.infra.resource;

public class TenantData {
  public String name;
  public String description;
  public boolean active;
}
