/*
 * Body of the profile route and the profile part of a registration; unset fields stay null and are
 * copied as null into the Profile.
 */
package io.belviren.auth.infra.resource;

import io.belviren.auth.model.Profile;

public class ProfileData {
  public String emailAddress;
  public String givenName;
  public String familyName;
  public String phone;

  public Profile toProfile() {
      return new Profile(emailAddress, givenName, familyName, phone);
  }
}
