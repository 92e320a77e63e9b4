package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so the tag can be read by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {
  /**
   * @return String naming the tag
   */
  String value();
}
