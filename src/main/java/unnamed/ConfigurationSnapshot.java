/*
 * Holds an enabled flag and an optional Android Configuration, which stays null when the
 * one-argument constructor is used.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigurationSnapshot {
   public final boolean enabled;
   public Configuration configuration;

   public ConfigurationSnapshot(boolean enabled, Configuration configuration) {
      this(enabled);
      // Throws NullPointerException early on a null configuration.
      configuration.getClass();
      this.configuration = configuration;
   }

   public final boolean getEnabled() {
      return this.enabled;
   }

   public ConfigurationSnapshot(boolean enabled) {
      this.enabled = enabled;
   }
}
