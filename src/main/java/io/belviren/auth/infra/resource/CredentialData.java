/*
 * Body of the credential routes and the credential part of a registration; toCredential copies its
 * three fields into a model Credential.
 */
package io.belviren.auth.infra.resource;

import io.belviren.auth.model.Credential;

public class CredentialData {
  public String authority;
  public String id;
  public String secret;

  public Credential toCredential() {
      return new Credential(authority, id, secret);
  }
}
