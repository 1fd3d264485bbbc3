/*
 * Sets up the service's HTTP routes and starts the server. start gives Server.startWith five
 * dispatchers, one each for tenants, groups, permissions, roles and users. Each dispatcher gets a
 * name, its resource class, the shared pool size and a list of actions. Each action pairs a
 * number, an HTTP method, a path pattern and, for routes that take a body, the body's type. main
 * takes an optional port argument, starts the server and prints the port it reports. The service
 * test calls start directly with port 0 and stops the server afterwards.
 */
package io.belviren.auth.infra;

import io.belviren.auth.infra.resource.*;
import io.belviren.http.Server;
import io.belviren.http.resource.Action;

import java.io.IOException;
import java.util.List;

public class Bootstrap {
  /**
   * The same value is given to all five dispatchers.
   */
  private static final int POOL_SIZE = 4;
  /**
   * Path prefix of every tenant-scoped route. {tenantId} comes first in each pattern and lines up
   * with the first parameter of every resource method except TenantResource.subscribeFor.
   */
  private static final String TENANT = "/tenants/{tenantId}";
  /**
   * Expands to /tenants/{tenantId}/groups/{groupName}. PERMISSION, ROLE and USER follow the same
   * two-variable pattern, so methods under them take tenantId and then the entity name.
   */
  private static final String GROUP = TENANT + "/groups/{groupName}";
  private static final String PERMISSION = TENANT + "/permissions/{permissionName}";
  private static final String ROLE = TENANT + "/roles/{roleName}";
  private static final String USER = TENANT + "/users/{username}";

  public static void main(final String[] args) throws IOException {
      // With no argument the port is 8080. A non-numeric argument makes Integer.parseInt throw
      // NumberFormatException before anything starts.
      final Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
      // Prints server.port(), the same value the test uses to build its URLs after starting on
      // port 0.
      System.out.println("Security listening on port " + server.port());
  }

  /**
   * In each list, action numbers run from 0 in the same order as the handler methods declared in
   * the matching resource class. The braced path variables appear in the order of those methods'
   * String parameters, and a body type, when given, matches the last parameter. For example, group
   * action 1 (PUT .../groups/{innerGroupName}) lines up with GroupResource.assignGroup(tenantId,
   * groupName, innerGroupName).
   */
  public static Server start(final int port) throws IOException {
      // Routes whose body type is String.class, the description and name changes, take a plain
      // text body; the test sends raw text such as Beta, not JSON.
      return Server.startWith(port, List.of(
              new TenantResourceDispatcher("tenant", TenantResource.class, POOL_SIZE, List.of(
                      new Action(0, "POST", "/tenants", TenantData.class),
                      new Action(1, "PATCH", TENANT + "/activate"),
                      new Action(2, "PATCH", TENANT + "/deactivate"),
                      new Action(3, "PATCH", TENANT + "/description", String.class),
                      new Action(4, "PATCH", TENANT + "/name", String.class),
                      new Action(5, "POST", TENANT + "/groups", GroupData.class),
                      new Action(6, "POST", TENANT + "/permissions", PermissionData.class),
                      new Action(7, "POST", TENANT + "/roles", RoleData.class),
                      new Action(8, "POST", TENANT + "/users", UserRegistrationData.class),
                      new Action(9, "GET", TENANT),
                      new Action(10, "GET", TENANT + "/groups"),
                      new Action(11, "GET", TENANT + "/permissions"),
                      new Action(12, "GET", TENANT + "/roles"),
                      new Action(13, "GET", TENANT + "/users"))),
              new GroupResourceDispatcher("group", GroupResource.class, POOL_SIZE, List.of(
                      new Action(0, "PATCH", GROUP + "/description", String.class),
                      new Action(1, "PUT", GROUP + "/groups/{innerGroupName}"),
                      new Action(2, "DELETE", GROUP + "/groups/{innerGroupName}"),
                      new Action(3, "PUT", GROUP + "/users/{username}"),
                      new Action(4, "DELETE", GROUP + "/users/{username}"),
                      new Action(5, "GET", GROUP),
                      new Action(6, "GET", GROUP + "/groups/{innerGroupName}"),
                      new Action(7, "GET", GROUP + "/permissions/{permissionName}"),
                      new Action(8, "GET", GROUP + "/roles/{roleName}"),
                      new Action(9, "GET", GROUP + "/users/{username}"))),
              new PermissionResourceDispatcher("permission", PermissionResource.class, POOL_SIZE, List.of(
                      new Action(0, "POST", PERMISSION + "/constraints", ConstraintData.class),
                      new Action(1, "PATCH", PERMISSION + "/constraints/{constraintName}", ConstraintData.class),
                      new Action(2, "DELETE", PERMISSION + "/constraints/{constraintName}"),
                      new Action(3, "PATCH", PERMISSION + "/description", String.class),
                      new Action(4, "GET", PERMISSION))),
              new RoleResourceDispatcher("role", RoleResource.class, POOL_SIZE, List.of(
                      new Action(0, "PATCH", ROLE + "/description", String.class),
                      new Action(1, "PUT", ROLE + "/groups/{groupName}"),
                      new Action(2, "DELETE", ROLE + "/groups/{groupName}"),
                      new Action(3, "PUT", ROLE + "/users/{username}"),
                      new Action(4, "DELETE", ROLE + "/users/{username}"),
                      new Action(5, "PUT", ROLE + "/permissions/{permissionName}"),
                      new Action(6, "DELETE", ROLE + "/permissions/{permissionName}"),
                      new Action(7, "GET", ROLE),
                      new Action(8, "GET", ROLE + "/permissions/{permissionName}"),
                      new Action(9, "GET", ROLE + "/groups/{groupName}"),
                      new Action(10, "GET", ROLE + "/users/{username}"))),
              new UserResourceDispatcher("user", UserResource.class, POOL_SIZE, List.of(
                      new Action(0, "PATCH", USER + "/activate"),
                      new Action(1, "PATCH", USER + "/deactivate"),
                      new Action(2, "POST", USER + "/credentials", CredentialData.class),
                      new Action(3, "DELETE", USER + "/credentials/{authority}"),
                      new Action(4, "PATCH", USER + "/credentials/{authority}", CredentialData.class),
                      new Action(5, "PATCH", USER + "/profile", ProfileData.class),
                      new Action(6, "GET", USER),
                      new Action(7, "GET", USER + "/permissions/{permissionName}"),
                      new Action(8, "GET", USER + "/roles/{roleName}")))));
  }
}
