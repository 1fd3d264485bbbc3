/*
 * End-to-end tests that start the real server once through Bootstrap.start and drive every route
 * over HTTP with the JDK client. They check status codes and JSON bodies parsed with Gson. Tenants
 * live in a static registry shared by the whole run, so each test creates its own tenant through
 * tenant() and builds all paths from the returned prefix. This keeps the tests independent of
 * their order. Each helper call sends one request: expect asserts the status and returns the body,
 * while provision and register post minimal bodies for common setup.
 */
package io.belviren.auth.infra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.belviren.http.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

class ServiceTest {
  private static final HttpClient client = HttpClient.newHttpClient();
  private static Server server;

  @BeforeAll
  static void start() throws Exception {
      // Port 0 is passed, and expect builds every URL from server.port(), so the tests never
      // depend on a fixed port.
      server = Bootstrap.start(0);
  }

  @AfterAll
  static void stop() {
      server.stop();
  }

  @Test
  void framework() throws Exception {
      // Checks the server itself: an unmatched path answers 404, and an unparsable body on a typed
      // route answers 400.
      expect(404, "GET", "/nothing", null);
      expect(400, "POST", "/tenants", "not json");
  }

  @Test
  void tenants() throws Exception {
      final String tenant = tenant();
      // The name and description routes take a raw text body, not JSON.
      expect(200, "PATCH", tenant + "/name", "Beta");
      expect(200, "PATCH", tenant + "/description", "Beta Ltd");
      expect(200, "PATCH", tenant + "/deactivate", null);
      final JsonObject queried = object(expect(200, "GET", tenant, null));
      assertEquals("Beta", queried.get("name").getAsString());
      assertEquals("Beta Ltd", queried.get("description").getAsString());
      assertFalse(queried.get("active").getAsBoolean());
      // Changes answer with the updated tenant, so activation can be checked from the PATCH
      // response alone.
      assertTrue(object(expect(200, "PATCH", tenant + "/activate", null)).get("active").getAsBoolean());
      provision(tenant, "groups", "staff");
      provision(tenant, "permissions", "read");
      provision(tenant, "roles", "reader");
      register(tenant, "ann");
      // One of each kind was created, so each list holds exactly one entry.
      for (final String kind : new String[] {"groups", "permissions", "roles", "users"}) {
          assertEquals(1, JsonParser.parseString(expect(200, "GET", tenant + "/" + kind, null)).getAsJsonArray().size());
      }
      // A fresh tenant's empty group list shows that one tenant's data does not appear in another.
      assertEquals("[]", expect(200, "GET", tenant() + "/groups", null));
      // The name staff is already taken within this tenant, so the POST answers 409.
      expect(409, "POST", tenant + "/groups", "{\"name\":\"staff\"}");
      expect(404, "GET", "/tenants/unknown", null);
  }

  @Test
  void groups() throws Exception {
      final String tenant = tenant();
      final String a = tenant + "/groups/a";
      provision(tenant, "groups", "a");
      provision(tenant, "groups", "b");
      provision(tenant, "groups", "c");
      register(tenant, "ann");
      // Builds a → b → c with ann in c, so a reaches both ann and c through two levels of nesting.
      expect(200, "PUT", a + "/groups/b", null);
      expect(200, "PUT", tenant + "/groups/b/groups/c", null);
      expect(200, "PUT", tenant + "/groups/c/users/ann", null);
      expect(200, "GET", a + "/users/ann", null);
      expect(200, "GET", a + "/groups/c", null);
      // Putting a under c would close a loop, since a already contains c, so the PUT answers 409.
      expect(409, "PUT", tenant + "/groups/c/groups/a", null);
      // Cutting b from a breaks both indirect paths, so the next two queries answer 404.
      expect(200, "DELETE", a + "/groups/b", null);
      expect(404, "GET", a + "/users/ann", null);
      expect(404, "GET", a + "/groups/c", null);
      expect(200, "DELETE", tenant + "/groups/c/users/ann", null);
      expect(404, "GET", tenant + "/groups/c/users/ann", null);
      // The description PATCH answers with the updated group.
      assertEquals("Admins", object(expect(200, "PATCH", a + "/description", "Admins")).get("description").getAsString());
      expect(200, "GET", a, null);
  }

  @Test
  void roles() throws Exception {
      final String tenant = tenant();
      final String role = tenant + "/roles/reader";
      provision(tenant, "roles", "reader");
      provision(tenant, "permissions", "read");
      provision(tenant, "groups", "staff");
      provision(tenant, "groups", "team");
      register(tenant, "ann");
      register(tenant, "bob");
      // Sets up reader → read, reader → staff → team and ann in team, so the queries below reach
      // across one level of nesting.
      expect(200, "PUT", role + "/permissions/read", null);
      expect(200, "PUT", role + "/groups/staff", null);
      expect(200, "PUT", tenant + "/groups/staff/groups/team", null);
      expect(200, "PUT", tenant + "/groups/team/users/ann", null);
      expect(200, "GET", role + "/users/ann", null);
      expect(200, "GET", role + "/groups/team", null);
      expect(200, "GET", role + "/permissions/read", null);
      expect(200, "GET", tenant + "/users/ann/roles/reader", null);
      expect(200, "GET", tenant + "/users/ann/permissions/read", null);
      expect(200, "GET", tenant + "/groups/staff/roles/reader", null);
      expect(200, "GET", tenant + "/groups/team/permissions/read", null);
      // Detaching read from reader leaves no role carrying it, so ann loses it.
      expect(200, "DELETE", role + "/permissions/read", null);
      expect(404, "GET", tenant + "/users/ann/permissions/read", null);
      // Without staff, the role no longer reaches team.
      expect(200, "DELETE", role + "/groups/staff", null);
      expect(404, "GET", role + "/groups/team", null);
      // Assigns bob directly and checks the link from both sides.
      expect(200, "PUT", role + "/users/bob", null);
      expect(200, "GET", tenant + "/users/bob/roles/reader", null);
      expect(200, "DELETE", role + "/users/bob", null);
      expect(404, "GET", role + "/users/bob", null);
      assertEquals("Readers", object(expect(200, "PATCH", role + "/description", "Readers")).get("description").getAsString());
      expect(200, "GET", role, null);
  }

  @Test
  void permissions() throws Exception {
      final String tenant = tenant();
      final String permission = tenant + "/permissions/read";
      provision(tenant, "permissions", "read");
      // Adds two constraints, then a third reusing ip, which clashes and answers 409.
      expect(200, "POST", permission + "/constraints", "{\"name\":\"hours\",\"value\":\"9-5\"}");
      expect(200, "POST", permission + "/constraints", "{\"name\":\"ip\",\"value\":\"lan\"}");
      expect(409, "POST", permission + "/constraints", "{\"name\":\"ip\",\"value\":\"any\"}");
      // Replaces hours with days in place; the rename is allowed because days is unused.
      expect(200, "PATCH", permission + "/constraints/hours", "{\"name\":\"days\",\"value\":\"mon-fri\",\"description\":\"week\"}");
      expect(200, "DELETE", permission + "/constraints/ip", null);
      // Deleting ip again finds nothing, so the DELETE answers 404.
      expect(404, "DELETE", permission + "/constraints/ip", null);
      expect(200, "PATCH", permission + "/description", "Reads");
      final JsonObject queried = object(expect(200, "GET", permission, null));
      assertEquals("Reads", queried.get("description").getAsString());
      // Only days remains, with all three of its fields.
      assertEquals(JsonParser.parseString("[{\"name\":\"days\",\"value\":\"mon-fri\",\"description\":\"week\"}]"), queried.get("constraints"));
  }

  @Test
  void users() throws Exception {
      final String tenant = tenant();
      final String user = tenant + "/users/ann";
      register(tenant, "ann");
      // ann already holds a password credential from registration. google is added here, and a
      // second google is refused with 409 even with another id.
      expect(200, "POST", user + "/credentials", "{\"authority\":\"google\",\"id\":\"g1\",\"secret\":\"s3cret\"}");
      expect(409, "POST", user + "/credentials", "{\"authority\":\"google\",\"id\":\"g2\"}");
      // Replaces the password credential while keeping its authority.
      expect(200, "PATCH", user + "/credentials/password", "{\"authority\":\"password\",\"id\":\"ann2\",\"secret\":\"s3cret\"}");
      expect(200, "DELETE", user + "/credentials/google", null);
      expect(404, "DELETE", user + "/credentials/google", null);
      // A partial profile replaces the whole profile, as checked below.
      expect(200, "PATCH", user + "/profile", "{\"familyName\":\"Park\"}");
      expect(200, "PATCH", user + "/deactivate", null);
      expect(200, "PATCH", user + "/activate", null);
      final String json = expect(200, "GET", user, null);
      final JsonObject queried = object(json);
      assertTrue(queried.get("active").getAsBoolean());
      assertEquals(object("{\"familyName\":\"Park\"}"), queried.get("profile"));
      // Credentials list authority and id only. The transient secret is left out, and the next
      // line checks the raw text for it.
      assertEquals(JsonParser.parseString("[{\"authority\":\"password\",\"id\":\"ann2\"}]"), queried.get("credentials"));
      assertFalse(json.contains("s3cret"));
      expect(404, "GET", tenant + "/users/bob", null);
  }

  /**
   * Sends no body when body is null. The assertion message carries the method, path and response
   * body to show which call failed.
   */
  private static String expect(final int status, final String method, final String path, final String body) throws Exception {
      final HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + server.port() + path))
              .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
              .build();
      final HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
      assertEquals(status, response.statusCode(), method + " " + path + ": " + response.body());
      return response.body();
  }

  private static JsonObject object(final String json) {
      return JsonParser.parseString(json).getAsJsonObject();
  }

  private static String tenant() throws Exception {
      // Creates a tenant named acme and returns its path prefix, built from the tenantId in the
      // 201 response.
      return "/tenants/" + object(expect(201, "POST", "/tenants", "{\"name\":\"acme\"}")).get("tenantId").getAsString();
  }

  private static void provision(final String tenant, final String kind, final String name) throws Exception {
      // Posts a body with only a name, which is enough for groups, permissions and roles.
      expect(201, "POST", tenant + "/" + kind, "{\"name\":\"" + name + "\"}");
  }

  private static void register(final String tenant, final String username) throws Exception {
      // Registration must carry both a profile and a credential. Here they are an empty profile
      // and a password credential with a secret and no id.
      expect(201, "POST", tenant + "/users", "{\"username\":\"" + username + "\",\"profile\":{},\"credential\":{\"authority\":\"password\",\"secret\":\"s3cret\"}}");
  }
}
