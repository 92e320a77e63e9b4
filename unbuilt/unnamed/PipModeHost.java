/*
 * Registers and unregisters listeners for changes in picture-in-picture mode.
 */
package unnamed;

public interface PipModeHost {
   void addOnPictureInPictureModeChangedListener(PipModeListener listener);

   void removeOnPictureInPictureModeChangedListener(PipModeListener listener);
}
