/*
 * Fills an Android EditorInfo from text-field options and state, with small helpers for emoji
 * support and frame-timed execution. configureEditorInfo maps the IME action to imeOptions and the
 * keyboard type to a base inputType. For input types that include bit 1 it then adds multi-line,
 * capitalization and auto-correct bits. Last it copies the selection and composition and ORs one
 * more imeOptions bit. frameExecutor wraps a Choreographer so each submitted Runnable runs in its
 * own next-frame callback.
 */
package unnamed;

import android.view.Choreographer;
import android.view.inputmethod.EditorInfo;

import androidx.emoji2.text.EmojiCompat;

import java.util.concurrent.Executor;

public abstract class EditorInfoKt {
   public static void postFrame(Choreographer choreographer, Runnable callback) {
      // The frame time is passed along but runOnFrame ignores it.
      choreographer.postFrameCallback(frameTimeNanos -> runOnFrame(callback, frameTimeNanos));
   }

   public static final void runOnFrame(Runnable callback, long frameTimeNanos) {
      callback.run();
   }

   public static final void applyEmojiInfo(EditorInfo info) {
      updateEmojiInfo(info);
   }

   public static final void updateEmojiInfo(EditorInfo info) {
      // Skipped until EmojiCompat is configured, so the singleton is fetched only after setup.
      if (!EmojiCompat.isConfigured()) {
         return;
      }

      EmojiCompat.get().updateEditorInfo(info);
   }

   public static final boolean hasFlag(int value, int flag) {
      // True only when every bit of flag is present: value 131073 with flag 1 gives true, and
      // value 2 with flag 1 gives false.
      return (value & flag) == flag;
   }

   public static final void configureEditorInfo(EditorInfo info, TextOptions options, TextState state) {
      int imeAction = options.getImeAction();
      ImeActions.Companion actions = ImeActions.companion;
      int flag;
      if (ImeActions.matches(imeAction, actions.getDefault())) {
         // Default becomes 6 for single-line fields, the same value Done gets, and 0 otherwise.
         flag = options.isSingleLine() ? 6 : 0;
      } else if (ImeActions.matches(imeAction, actions.getNone())) {
         flag = 1;
      } else if (ImeActions.matches(imeAction, actions.getGo())) {
         flag = 2;
      } else if (ImeActions.matches(imeAction, actions.getNext())) {
         flag = 5;
      } else if (ImeActions.matches(imeAction, actions.getPrevious())) {
         flag = 7;
      } else if (ImeActions.matches(imeAction, actions.getSearch())) {
         flag = 3;
      } else if (ImeActions.matches(imeAction, actions.getSend())) {
         flag = 4;
      } else {
         // An action that matches no case is logged and the method returns before imeOptions,
         // inputType, selection or composition are touched.
         if (!ImeActions.matches(imeAction, actions.getDone())) {
            Logger.log("invalid ImeAction");
            return;
         }

         flag = 6;
      }

      // Assigned rather than ORed, so any earlier imeOptions bits are discarded.
      info.imeOptions = flag;
      options.getPlatformOptions();
      int inputType = options.getKeyboardType();
      KeyboardTypes.Companion types = KeyboardTypes.companion;
      // Text and AsciiText both give inputType 1; AsciiText also sets the top bit of imeOptions.
      if (!KeyboardTypes.matches(inputType, types.getText())) {
         if (KeyboardTypes.matches(inputType, types.getAsciiText())) {
            info.inputType = 1;
            info.imeOptions |= 0x80000000;
         } else if (KeyboardTypes.matches(inputType, types.getNumber())) {
            info.inputType = 2;
         } else if (KeyboardTypes.matches(inputType, types.getPhone())) {
            info.inputType = 3;
         } else if (KeyboardTypes.matches(inputType, types.getUri())) {
            info.inputType = 17;
         } else if (KeyboardTypes.matches(inputType, types.getEmail())) {
            info.inputType = 33;
         } else if (KeyboardTypes.matches(inputType, types.getPassword())) {
            info.inputType = 129;
         } else if (KeyboardTypes.matches(inputType, types.getMultiline())) {
            info.inputType = 18;
         } else {
            // An unknown keyboard type is logged and the method returns early, leaving imeOptions
            // already set but inputType unchanged.
            if (!KeyboardTypes.matches(inputType, types.getNone())) {
               Logger.log("Invalid Keyboard Type");
               return;
            }

            info.inputType = 8194;
         }
      } else {
         info.inputType = 1;
      }

      // Only base types that contain bit 1 qualify: 1, 3, 17, 33 and 129 pass, while 2, 18 and
      // 8194 do not, so multi-line is never added to Number, Multiline or None.
      if (!options.isSingleLine() && hasFlag(info.inputType, 1)) {
         info.inputType |= 131072;
         // For a multi-line field with the Default action, imeOptions was set to 0 above, so after
         // this OR it equals 1073741824.
         if (ImeActions.matches(options.getImeAction(), actions.getDefault())) {
            info.imeOptions |= 1073741824;
         }
      }

      if (hasFlag(info.inputType, 1)) {
         int capitalization = options.getCapitalization();
         Capitalization.Companion capitalizations = Capitalization.companion;
         // At most one capitalization bit is added; any other capitalization value adds none.
         if (Capitalization.matches(capitalization, capitalizations.getCharacters())) {
            info.inputType |= 4096;
         } else if (Capitalization.matches(capitalization, capitalizations.getWords())) {
            info.inputType |= 8192;
         } else if (Capitalization.matches(capitalization, capitalizations.getSentences())) {
            info.inputType |= 16384;
         }

         if (options.isAutoCorrect()) {
            info.inputType |= 32768;
         }
      }

      // Selection bounds come from the current state, so the IME starts with the same cursor.
      info.initialSelStart = SelectionHelper.getStart(state.getSelection());
      info.initialSelEnd = SelectionHelper.getEnd(state.getSelection());
      ImeHelper.setComposition(info, state.getComposition());
      // Reached only when neither early return fired, so every fully configured EditorInfo carries
      // this bit.
      info.imeOptions |= 33554432;
   }

   public static final Executor frameExecutor(Choreographer choreographer) {
      // Each command gets its own frame callback, so two submissions run in the order they were
      // posted on the next frame.
      return command -> postFrame(choreographer, command);
   }
}
