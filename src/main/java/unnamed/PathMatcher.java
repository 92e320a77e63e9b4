package unnamed;

import java.util.Collection;
import java.util.List;

public interface PathMatcher {
    public static final PathMatcher DEFAULT = new PathMatcher() {
        @Override
        public boolean matches(Collection<String> paths, Object tags) {
            // tags must be a List, or the cast throws ClassCastException.
            return matchAll(paths, (List) tags);
        }

        // True when the candidate equals the prefix or continues it after a dot.
        public final boolean isSamePath(String candidate, String prefix) {
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(prefix)) {
                return true;
            }
            int length = prefix.length();
            // Example: prefix "a.b" matches "a.b.c" but not "a.bc".
            return candidate.length() > length && candidate.substring(0, length).equals(prefix) && candidate.charAt(length) == '.';
        }

        // Searches from cursor[0] to the last tag. Returns false when cursor[0] is past the end,
        // including when tags is empty.
        public final boolean matchFromIndex(int[] cursor, List<String> tags, String path) {
            int i = cursor[0];
            int size = tags.size() - 1;
            if (i <= size) {
                while (true) {
                    if (isSamePath(tags.get(i), path)) {
                        cursor[0] = i + 1;
                        return true;
                    }
                    if (i == size) {
                        break;
                    }
                    i++;
                }
            }
            return false;
        }

        public boolean matchAll(Collection<String> paths, List<String> tags) {
            // Each match advances the cursor by at least one, so more paths than tags can never all match.
            if (tags.size() < paths.size()) {
                return false;
            }
            // Each path is looked up from a cursor shared across the whole stream.
            final int[] cursor = {0};
            // allMatch stops at the first failing path. An empty paths collection matches.
            return paths.stream().allMatch(path -> matchFromIndex(cursor, tags, path));
        }
    };

    boolean matches(Collection<String> paths, Object tags);
}
