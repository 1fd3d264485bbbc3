/*
 * Immutable contact details of a user. A User swaps the whole Profile on change rather than
 * editing fields, so null fields mean the last update left them out.
 */
package io.belviren.auth.model;

public class Profile {
  public final String emailAddress;
  public final String givenName;
  public final String familyName;
  public final String phone;

  public Profile(final String emailAddress, final String givenName, final String familyName, final String phone) {
      this.emailAddress = emailAddress;
      this.givenName = givenName;
      this.familyName = familyName;
      this.phone = phone;
  }
}
