/*
 * Gives a regular expression one matching interface. It compiles with java.util.regex first and
 * falls back to a MatcherFactory matcher when that compile throws. ofNullable turns a null
 * pattern, or a failure of both engines, into null. of has no null check and lets the fallback's
 * exception escape. Both implementations offer whole-text and substring matching, and toString
 * returns the pattern source.
 */
package org.eclipse.tm4e.languageconfiguration.internal.model;

import java.util.regex.Pattern;

import unnamed.FoldingMatcher;
import unnamed.MatcherFactory;
import unnamed.RouteRequest;

public abstract class RegExPattern {

	public static RegExPattern ofNullable(final String pattern){
		return ofNullable(pattern, null);
	}

	/**
	 * A null pattern returns null before any compile is tried. When both engines fail, the stack
	 * trace is printed and null is returned, so callers must check for null.
	 */
	public static RegExPattern ofNullable(final String pattern, final String flags) {
		if (pattern == null)
			return null;
		try {
			return new JavaRegExPattern(pattern, flags);
		} catch (Exception e) { // not supported by java.util.regex -> try Oniguruma
			try {
				return new OnigRegExPattern(pattern, flags);
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}
	}

	public static RegExPattern of(final String pattern) {
		return of(pattern, null);
	}
	/**
	 * Unlike ofNullable, this has no null check, and an exception thrown by the fallback
	 * constructor propagates to the caller.
	 */
	public static RegExPattern of(final String pattern, final String flags) {
		try {
			return new JavaRegExPattern(pattern, flags);
		} catch (Exception e) { // not supported by java.util.regex -> try Oniguruma
			return new OnigRegExPattern(pattern, flags);
		}
	}

	public abstract boolean matchesFully(String text);

	public abstract boolean matchesPartially(String text);

	public abstract String pattern();

	public static final class JavaRegExPattern extends RegExPattern {
		final Pattern pattern;

		public JavaRegExPattern(final String pattern, final String flags) {
			// inline flags must come first to apply to the whole pattern
			final var expression = flags == null ? pattern : "(?" + flags + ")" + pattern;
			this.pattern = Pattern.compile(expression);
		}

		@Override
		public boolean matchesFully(final String text) {
			// matches requires the whole text to match. For example, ab against abc is false.
			return pattern.matcher(text).matches();
		}

		@Override
		public boolean matchesPartially(final String text) {
			// find succeeds on any substring. For example, ab against xabc is true.
			return pattern.matcher(text).find();
		}

		@Override
		public String pattern() {
			return pattern.pattern();
		}
	}

	public static final class OnigRegExPattern extends RegExPattern {
		final FoldingMatcher regex;

		public OnigRegExPattern(final String pattern, final String flags) {
			// Of the flag letters, only i is honored here, as the case-insensitive switch. Any
			// other letters in flags have no effect.
			regex = MatcherFactory.createMatcher(pattern, flags != null && flags.contains("i"));
		}

		@Override
		public boolean matchesFully(final String text) {
			final var range = regex.search(RouteRequest.of(text), 0);
			// Counted as a full match only when the search from offset 0 returns one region whose
			// length at index 0 equals the text length. For text abc, a region of length 3 gives
			// true and one of length 2 gives false.
			return range != null && range.count() == 1 && range.lengthAt(0) == text.length();
		}

		@Override
		public boolean matchesPartially(final String text) {
			// Any hit found when searching from offset 0 counts as a partial match.
			return regex.search(RouteRequest.of(text), 0) != null;
		}

		@Override
		public String pattern() {
			return regex.getPattern();
		}
	}

	@Override
	public String toString() {
		return pattern();
	}
}
