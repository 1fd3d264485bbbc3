/*
 * Body of the POST that provisions a role; TenantResource.provisionRole builds a Role from both
 * fields.
 */
package io.belviren.auth.infra.resource;

public class RoleData {
  public String name;
  public String description;
}
