/*
 * Body of the user registration POST; profile and credential nest the other two body types.
 */
package io.belviren.auth.infra.resource;

public class UserRegistrationData {
  public String username;
  public boolean active;
  public ProfileData profile;
  public CredentialData credential;
}
