/*
 * Bridges GraphicsPath and the platform android.graphics.Path. It creates and wraps PlatformPath
 * instances, maps path direction enums, and throws IllegalStateException with a given message.
 */
package unnamed;

import android.graphics.Path;

public abstract class PathUtils {
   public static final GraphicsPath createPathBuilder() {
      return new PlatformPath((Path)null, 1, null);
   }

   public static final Path.Direction toPathDirection(GraphicsPath.Direction direction) {
      return convertDirection(direction);
   }

   public static final GraphicsPath wrapPath(Path path) {
      return new PlatformPath(path);
   }

   public static final void throwIllegalState(String message) {
      throw new IllegalStateException(message);
   }

   public static final Path.Direction convertDirection(GraphicsPath.Direction direction) {
      // CounterClockwise maps to CCW and Clockwise to CW. Any other value goes to
      // Branches.noMatch, and if that returns, the result is null.
      switch (direction) {
         case CounterClockwise:
            return Path.Direction.CCW;
         case Clockwise:
            return Path.Direction.CW;
         default:
            Branches.noMatch();
            return null;
      }
   }
}
