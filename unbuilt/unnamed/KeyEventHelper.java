/*
 * Static helpers that turn an Android KeyEvent into a key id, an event type, modifier states and a
 * Unicode character.
 */
package unnamed;

import android.view.KeyEvent;

public abstract class KeyEventHelper {
   public static final long getKeyId(KeyEvent event) {
      return KeyMapper.map(event.getKeyCode());
   }

   /**
    * Android action 0 (ACTION_DOWN) becomes key-down and action 1 (ACTION_UP) becomes key-up. Any
    * other action, such as ACTION_MULTIPLE, becomes unknown.
    */
   public static final int getKeyAction(KeyEvent event) {
      int action = event.getAction();
      int type;
      if (action != 0) {
         if (action != 1) {
            type = KeyEventType.Companion.getUnknown();
         } else {
            type = KeyEventType.Companion.getKeyUp();
         }
      } else {
         type = KeyEventType.Companion.getKeyDown();
      }

      return type;
   }

   public static final boolean hasAlt(KeyEvent event) {
      return event.isAltPressed();
   }

   public static final boolean hasCtrl(KeyEvent event) {
      return event.isCtrlPressed();
   }

   public static final boolean hasMeta(KeyEvent event) {
      return event.isMetaPressed();
   }

   public static final boolean hasShift(KeyEvent event) {
      return event.isShiftPressed();
   }

   /**
    * Returns 0 when the key produces no character.
    */
   public static final int getUnicodeChar(KeyEvent event) {
      return event.getUnicodeChar();
   }
}
