package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class PatternRegistry implements TagResolver {
    public static final Pattern EMPTY_PATTERN = Pattern.compile("^$");
    public static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("^\\$\\{\\s*(?:(\\w+)(?:(:?[-?])(\\w+)?)?)\\s*\\}$");

    // Patterns keyed by the first character they can match; the null key holds patterns for any start.
    public Map patternsByChar = new HashMap();

    public PatternRegistry() {
        registerPatterns();
    }

    public abstract void registerPatterns();

    @Override
    public ResolvedTag match(String s, Boolean withVariable) {

        if (!withVariable) {
            return ResolvedTag.FALLBACK;
        }

        List<PatternEntry> regexes;

        if (s.isEmpty()) {
            regexes = (List<PatternEntry>) patternsByChar.get('\u0000');
        } else {
            regexes = (List<PatternEntry>) patternsByChar.get(s.charAt(0));
        }

        if (regexes != null) {
            for (PatternEntry regex : regexes) {
                ResolvedTag pattern = regex.getTag();
                if (regex.getPattern().matcher(s).matches()) {
                    return pattern;
                }
            }
        }

        if (patternsByChar.containsKey(null)) {
            for (PatternEntry regex : (List<PatternEntry>) patternsByChar.get(null)) {
                ResolvedTag pattern = regex.getTag();
                if (regex.getPattern().matcher(s).matches()) {
                    return pattern;
                }
            }
        }

        return ResolvedTag.FALLBACK;
    }

    public void addPattern(ResolvedTag pattern, Pattern regex, String startChars) {
        if (startChars == null) {
            List<PatternEntry> list = (List<PatternEntry>) patternsByChar.computeIfAbsent(null,  k -> new ArrayList<>());
            list.add(new PatternEntry(pattern, regex));
        } else {
            for (char c : startChars.toCharArray()) {
                Character key = c;
                if (c == '\u0000') {
                    key = null;
                }
                List<PatternEntry> charList = (List<PatternEntry>) patternsByChar.get(key);
                if (charList == null) {
                    charList = new ArrayList<>();
                    patternsByChar.put(key, charList);
                }
                charList.add(new PatternEntry(pattern, regex));
            }
        }
    }
}
