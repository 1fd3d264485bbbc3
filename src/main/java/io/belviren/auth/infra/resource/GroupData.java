/*
 * Body of the POST that provisions a group; TenantResource.provisionGroup builds a Group from both
 * fields.
 */
package io.belviren.auth.infra.resource;

public class GroupData {
  public String name;
  public String description;
}
