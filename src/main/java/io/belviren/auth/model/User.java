/*
 * User with an activation flag, a replaceable profile and a list of credentials whose authorities
 * are unique within the user. A user starts with exactly the credential given at registration.
 * Every change returns the user, so callers respond with it. Clashing authorities throw
 * IllegalStateException, and unknown ones throw NoSuchElementException.
 */
package io.belviren.auth.model;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class User {
  public final String username;
  private boolean active;
  private Profile profile;
  private final List<Credential> credentials = new ArrayList<>();

  public User(final String username, final boolean active, final Profile profile, final Credential credential) {
      this.username = username;
      this.active = active;
      this.profile = profile;
      this.credentials.add(credential);
  }

  public User activate() {
      active = true;
      return this;
  }

  public User deactivate() {
      active = false;
      return this;
  }

  public User profile(final Profile profile) {
      this.profile = profile;
      return this;
  }

  public User addCredential(final Credential credential) {
      // Authorities are compared exactly, so a second google credential is refused even with a
      // different id.
      if (credentials.stream().anyMatch(each -> each.authority.equals(credential.authority))) {
          throw new IllegalStateException("Credential exists: " + credential.authority);
      }
      credentials.add(credential);
      return this;
  }

  /**
   * The lookup runs first, so an unknown authority fails before the clash test, and keeping the
   * same authority skips the clash test. Example: replacing password with a new password
   * credential sets it in place at the same index, keeping list order.
   */
  public User replaceCredential(final String authority, final Credential credential) {
      final int index = indexOf(authority);
      if (!authority.equals(credential.authority) && credentials.stream().anyMatch(each -> each.authority.equals(credential.authority))) {
          throw new IllegalStateException("Credential exists: " + credential.authority);
      }
      credentials.set(index, credential);
      return this;
  }

  public User removeCredential(final String authority) {
      // Removes by the position found; removal can leave the list empty.
      credentials.remove(indexOf(authority));
      return this;
  }

  private int indexOf(final String authority) {
      for (int index = 0; index < credentials.size(); index++) {
          if (credentials.get(index).authority.equals(authority)) {
              return index;
          }
      }
      throw new NoSuchElementException("No credential " + authority);
  }
}
