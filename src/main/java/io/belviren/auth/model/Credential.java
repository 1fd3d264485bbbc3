/*
 * Login credential of a user, unique by authority within that user. secret is transient, and the
 * service test checks that it never appears in a queried user's JSON.
 */
package io.belviren.auth.model;

public class Credential {
  public final String authority;
  public final String id;
  public final transient String secret;

  public Credential(final String authority, final String id, final String secret) {
      this.authority = authority;
      this.id = id;
      this.secret = secret;
  }
}
