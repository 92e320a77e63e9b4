/*
 * Finds cursor boundaries around an index in text. It asks EmojiCompat first, so an emoji made of
 * several chars is skipped whole, and otherwise steps by code point or uses the JDK character
 * BreakIterator. Each helper calls getEmojiCompat, which returns the instance only after it has
 * finished loading, so any call made before that uses the fallbacks alone.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompat;

import java.text.BreakIterator;

/**
 * Grapheme boundary helpers that prefer [EmojiCompat] when it is loaded.
 */
public abstract class GraphemeBoundaries {

  public static final int safeOffsetBack(CharSequence s, int index, int fallback) {
    if (index <= 0) return fallback;
    else {
      // Moves back one code point rather than one char, so a surrogate pair is never split: with a
      // pair at 0..1 and index 2 this returns 0.
      return Character.offsetByCodePoints(s, index, -1);
    }
  }

  public static final int previousGraphemeBoundary(String text, int index, int fallback) {
    EmojiCompat emojiCompat;
    if (index <= 0) return fallback;
    else {
      emojiCompat = getEmojiCompat();
      if (emojiCompat == null) return GraphemeBoundaries.safeOffsetBack(text, index, fallback);
      // Looks at the char just before the cursor; a negative start means it is not part of a known
      // emoji.
      int start = emojiCompat.getEmojiStart(text, index - 1);
      if (start < 0) return GraphemeBoundaries.safeOffsetBack(text, index, fallback);
      else return start;
    }
  }

  public static final int followingBoundary(String text, int index) {
    EmojiCompat emojiCompat;
    Integer cursorPos;
    BreakIterator iterator;
    emojiCompat = GraphemeBoundaries.getEmojiCompat();
    if (emojiCompat != null) {
      cursorPos = emojiCompat.getEmojiEnd(text, index);
      Integer useEmojiLeading;
      // -1 means index is not inside an emoji, so the character BreakIterator decides instead.
      if (cursorPos == -1) useEmojiLeading = null;
      else useEmojiLeading = cursorPos;
      if (useEmojiLeading != null) return useEmojiLeading;
    }
    iterator = BreakIterator.getCharacterInstance();
    iterator.setText(text);
    return iterator.following(index);
  }

  public static final int precedingBoundary(String text, int index) {
    EmojiCompat emojiCompat;
    Integer cursorPos;
    BreakIterator iterator;
    emojiCompat = GraphemeBoundaries.getEmojiCompat();
    if (emojiCompat != null) {
      // Clamped so that index 0 still queries position 0 instead of -1.
      cursorPos = emojiCompat.getEmojiStart(text, Math.max(0, index - 1));
      Integer useEmojiLeading;
      if (cursorPos == -1) useEmojiLeading = null;
      else useEmojiLeading = cursorPos;
      if (useEmojiLeading != null) return useEmojiLeading;
    }
    iterator = BreakIterator.getCharacterInstance();
    iterator.setText(text);
    return iterator.preceding(index);
  }

  /**
   * Returns EmojiCompat only when it is configured and has finished loading.
   */
  public static final EmojiCompat getEmojiCompat() {
    if (EmojiCompat.isConfigured()) {
      EmojiCompat emojiCompat = EmojiCompat.get();
      if (emojiCompat.getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) return emojiCompat;
    }

    return null;
  }

}
