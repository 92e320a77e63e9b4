/*
 * Erases generics from Java source text in two passes driven by removeGenerics. First,
 * resolveTypeParams repeatedly finds the rightmost type-parameter declaration, blanks it, and
 * rewrites each type-variable use in that declaration's scope to its first bound or Object. Then
 * blankTypeArgs pairs the remaining angle brackets with a stack and overwrites those judged to be
 * type arguments with spaces. Both passes work from a masked copy of the text: it has the same
 * length and the same indices, but comment, string, text-block and character-literal content is
 * '\0' while line breaks stay, so the context helpers see only code. Line breaks are never
 * overwritten, so every line keeps its number, though renaming can shift columns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class GenericStripper {

    /**
     * Accepts a comma-separated type-argument list whose entries are a dotted name with optional
     * [] pairs, a bare ?, ? extends X or ? super X. The whole list is optional, so an empty or
     * all-space string matches; this lets the diamond in new ArrayList<>() qualify, and also outer
     * lists whose nested brackets were already blanked. Nested <...> are not accepted, so inner
     * lists must be stripped or blanked first.
     */
    public static final Pattern typeListPattern = Pattern.compile(
            "^\\s*(?:(?:(?<![a-zA-Z0-9_$])[a-zA-Z_$][a-zA-Z0-9_$]*(?:\\s*\\.\\s*[a-zA-Z_$][a-zA-Z0-9_$]*)*(?:\\s*\\[\\s*\\])*(?![a-zA-Z0-9_$])|"
                    + "\\?\\s*(?:extends\\s+(?<![a-zA-Z0-9_$])[a-zA-Z_$][a-zA-Z0-9_$]*(?:\\s*\\.\\s*[a-zA-Z_$][a-zA-Z0-9_$]*)*(?:\\s*\\[\\s*\\])*(?![a-zA-Z0-9_$]))?|"
                    + "\\?\\s*super\\s+(?<![a-zA-Z0-9_$])[a-zA-Z_$][a-zA-Z0-9_$]*(?:\\s*\\.\\s*[a-zA-Z_$][a-zA-Z0-9_$]*)*(?:\\s*\\[\\s*\\])*(?![a-zA-Z0-9_$]))"
                    + "\\s*(?:\\s*,\\s*(?:(?<![a-zA-Z0-9_$])[a-zA-Z_$][a-zA-Z0-9_$]*(?:\\s*\\.\\s*[a-zA-Z_$][a-zA-Z0-9_$]*)*(?:\\s*\\[\\s*\\])*(?![a-zA-Z0-9_$])|"
                    + "\\?\\s*(?:extends\\s+(?<![a-zA-Z0-9_$])[a-zA-Z_$][a-zA-Z0-9_$]*(?:\\s*\\.\\s*[a-zA-Z_$][a-zA-Z0-9_$]*)*(?:\\s*\\[\\s*\\])*(?![a-zA-Z0-9_$]))?|"
                    + "\\?\\s*super\\s+(?<![a-zA-Z0-9_$])[a-zA-Z_$][a-zA-Z0-9_$]*(?:\\s*\\.\\s*[a-zA-Z_$][a-zA-Z0-9_$]*)*(?:\\s*\\[\\s*\\])*(?![a-zA-Z0-9_$]))\\s*)*)?$"
    );

    /**
     * Accepts a type-parameter declaration list: one or more comma-separated plain names, each
     * optionally followed by extends and &-joined dotted bounds with [] pairs. Unlike
     * typeListPattern it needs at least one name and rejects wildcards; nested <...> must already
     * be stripped, as resolveTypeParams does with stripTypeArguments.
     */
    public static final Pattern typeParamPattern = Pattern.compile(
            "^\\s*(?<![a-zA-Z0-9_$])[a-zA-Z_$][a-zA-Z0-9_$]*(?![a-zA-Z0-9_$])(?:\\s+extends\\s+(?<![a-zA-Z0-9_$])[a-zA-Z_$][a-zA-Z0-9_$]*(?:\\s*\\.\\s*[a-zA-Z_$][a-zA-Z0-9_$]*)*(?:\\s*\\[\\s*\\])*(?![a-zA-Z0-9_$])(?:\\s*&\\s*(?<![a-zA-Z0-9_$])[a-zA-Z_$][a-zA-Z0-9_$]*(?:\\s*\\.\\s*[a-zA-Z_$][a-zA-Z0-9_$]*)*(?:\\s*\\[\\s*\\])*(?![a-zA-Z0-9_$]))*)?\\s*"
                    + "(?:\\s*,\\s*(?<![a-zA-Z0-9_$])[a-zA-Z_$][a-zA-Z0-9_$]*(?![a-zA-Z0-9_$])(?:\\s+extends\\s+(?<![a-zA-Z0-9_$])[a-zA-Z_$][a-zA-Z0-9_$]*(?:\\s*\\.\\s*[a-zA-Z_$][a-zA-Z0-9_$]*)*(?:\\s*\\[\\s*\\])*(?![a-zA-Z0-9_$])(?:\\s*&\\s*(?<![a-zA-Z0-9_$])[a-zA-Z_$][a-zA-Z0-9_$]*(?:\\s*\\.\\s*[a-zA-Z_$][a-zA-Z0-9_$]*)*(?:\\s*\\[\\s*\\])*(?![a-zA-Z0-9_$]))*)?\\s*)*$"
    );

    /**
     * A word from this set just before a '<' marks it as a declaration's type-parameter list, as
     * in public <T> or static <T>. isPrecededByKeyword also treats these words as a stop, so its
     * backward walk does not run into a declaration's modifiers.
     */
    public static final Set modifierKeywords = new HashSet<>(Arrays.asList(
            "public", "protected", "private", "static", "final", "abstract",
            "synchronized", "native", "strictfp", "default", "class", "interface", "enum"
    ));

    /**
     * Tests for three consecutive double quotes at i, both to open a text block and, through
     * findTextBlockEnd, to find its close; the bound check keeps all three reads inside the
     * string.
     */
    public static boolean isTextBlockOpen(String src, int i) {
        return i + 2 < src.length()
                && src.charAt(i) == '"'
                && src.charAt(i + 1) == '"'
                && src.charAt(i + 2) == '"';
    }

    /**
     * Decides from the masked characters around [nameStart, nameEnd) whether the name is used as a
     * type, so renameTypeVariables swaps only type uses for bounds. A name after '.' is a member,
     * and one before '=' or ';' is a variable. A name followed by '::', by another identifier (T
     * value), by empty [], by ... or by .class is a type. Names reaching the end after instanceof
     * or new are left alone; any other name counts only when it touches '<' or '>', as the T in
     * List<T> or Map<K, T>.
     */
    public static boolean isTypeUsage(String src, char[] canonical, int nameStart, int nameEnd) {
        int before = skipWhitespaceBack(canonical, nameStart - 1);
        char beforeChar = before >= 0 ? canonical[before] : '\0';
        if (beforeChar == '.') return false;

        int after = skipWhitespaceForward(canonical, nameEnd);
        int len = src.length();
        char afterChar = after < len ? canonical[after] : '\0';

        if (afterChar == ':' && src.startsWith("::", after)) return true;

        if (afterChar == '=' || afterChar == ';') return false;
        // A ')' after the name means a cast such as (T) value only when '(' sits directly before
        // the name; see isOpenParenContext.
        if (afterChar == ')') return isOpenParenContext(src, canonical, beforeChar, after, len);
        if (Character.isJavaIdentifierStart(afterChar)) return true;
        // Tells an array type T[] from indexing t[i]: only brackets with nothing but whitespace
        // between them count.
        if (afterChar == '[') return isEmptyArrayBrackets(src, after, len);
        // The two further dots make a varargs parameter, T... args.
        if (afterChar == '.' && src.startsWith("..", after + 1)) return true;
        if (afterChar == '.') return src.startsWith(".class", after);
        // Catches bounds and supertypes such as extends T or implements Comparable<T> by scanning
        // back from the name.
        if (isAfterInheritanceKeyword(canonical, nameStart)) return true;

        String prev = previousToken(canonical, nameStart);
        if ("instanceof".equals(prev) || "new".equals(prev)) return false;

        return beforeChar == '<' || afterChar == '>';
    }

    /**
     * Builds the index-aligned copy of src in which every character of a comment, string, text
     * block or character literal, delimiters included, becomes '\0'. The exceptions are '\r' and
     * '\n', which are kept so line breaks stay visible. For x = "<T>"; the quotes and <T> are
     * masked, so that '<' is never paired. An unterminated literal or comment masks everything to
     * the end of src.
     */
    public static char[] maskCommentsAndStrings(String src) {
        int len = src.length();
        char[] canonical = src.toCharArray();

        int i = 0;
        while (i < len) {
            int end = skipCommentOrString(src, i);
            if (end > i) {
                for (int j = i; j < end; j++) {
                    char c = canonical[j];
                    if (c != '\n' && c != '\r') canonical[j] = '\0';
                }
                i = end;
            } else {
                i++;
            }
        }
        return canonical;
    }

    /**
     * Turns the text between a declaration's angle brackets into a map from each type-parameter
     * name to its erased bound. Commas split parameters only at bracket depth zero, so K extends
     * Map<K, V>, V yields the pieces K extends Map<K, V> and V. The trailing piece is handed to
     * parseTypeParam after the loop.
     */
    public static Map parseTypeParams(String params) {
        Map map = new HashMap<>();
        StringBuilder current = new StringBuilder();
        int depth = 0;
        int len = params.length();

        for (int i = 0; i < len; i++) {
            char c = params.charAt(i);
            if (c == '<') {
                depth++;
            } else if (c == '>') {
                depth--;
            } else if (c == ',' && depth == 0) {
                parseTypeParam(map, current.toString());
                current.setLength(0);
                continue;
            }
            current.append(c);
        }
        parseTypeParam(map, current.toString());

        // resolve bounds that refer to other type parameters of the same list
        boolean changed;
        // Values are replaced in place through Map.Entry.setValue, which HashMap allows during
        // iteration because no keys are added or removed. For K, V extends K the map starts as K
        // to Object and V to K; a pass sets V to Object, and the next pass finds nothing to
        // change.
        do {
            changed = false;
            for (Object entryObj : map.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObj;
                String val = (String) entry.getValue();
                if (map.containsKey(val)) {
                    entry.setValue(map.get(val));
                    changed = true;
                }
            }
        } while (changed);

        return map;
    }

    /**
     * Copies src[start, end) but drops every character inside nested <...>. For the inside of <K
     * extends Map<K, V>> this gives K extends Map, which typeParamPattern can match.
     */
    public static String stripTypeArguments(char[] src, int start, int end) {
        StringBuilder sb = new StringBuilder(end - start);
        int depth = 0;
        for (int i = start; i < end; i++) {
            char c = src[i];
            // Masked characters become spaces because the patterns accept whitespace but not '\0'.
            if (c == '\0') c = ' ';

            if (c == '<') {
                depth++;
            } else if (c == '>') {
                depth--;
            } else if (depth == 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns input lacking either '<' or '>' (or null) as is. Otherwise declarations are resolved
     * first and remaining type arguments blanked second. For class Box<T extends Number> { T v;
     * List<T> l; } the first pass spaces out <T extends Number> and writes Number for both uses of
     * T; the second turns the <Number> after List into spaces.
     */
    public static String removeGenerics(String src) {
        if (src == null || src.indexOf('<') < 0 || src.indexOf('>') < 0) {
            return src;
        }
        return blankTypeArgs(resolveTypeParams(src));
    }

    /**
     * Copies text, replacing each whole identifier that is a key of mapping, and that isTypeUsage
     * judges a type use, with its bound. canonicalText must be the masked copy aligned with text,
     * so characters inside comments and strings are copied untouched. A word counts only when it
     * starts after a non-identifier character, so in a name like TT the second T is never taken
     * alone.
     */
    public static String renameTypeVariables(String text, char[] canonicalText,
            Map mapping) {
        StringBuilder sb = new StringBuilder(text.length());
        int textLen = text.length();

        for (int i = 0; i < textLen; i++) {
            char tc = canonicalText[i];

            if (tc == '\0') {
                sb.append(text.charAt(i));
                continue;
            }

            char c = text.charAt(i);
            if (Character.isJavaIdentifierStart(c)
                    && (i == 0 || !Character.isJavaIdentifierPart(text.charAt(i - 1)))) {
                int j = i + 1;
                while (j < textLen && Character.isJavaIdentifierPart(text.charAt(j))) {
                    j++;
                }
                String word = text.substring(i, j);
                String bound = (String) mapping.get(word);
                // Names not in the map, or not used as types such as a field t or a call T.m(),
                // fall through and are copied one character at a time.
                if (bound != null && isTypeUsage(text, canonicalText, i, j)) {
                    sb.append(bound);
                    // Setting i to j - 1 lets the loop's i++ resume right after the replaced word.
                    i = j - 1;
                    continue;
                }
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Returns the index just past the comment, string, text block or character literal that starts
     * at i, or i itself when none starts there, as with a '/' used for division. Unterminated
     * constructs run to the end of src. Line comments stop before the line break, so the break
     * itself is not masked. Callers test end > i to see whether anything was skipped.
     */
    public static int skipCommentOrString(String src, int i) {
        int len = src.length();
        if (i >= len) return i;

        char c = src.charAt(i);
        if (c == '"') {
            if (isTextBlockOpen(src, i)) {
                // findTextBlockEnd gives the index where the closing quotes start, hence the +3.
                int end = findTextBlockEnd(src, i + 3);
                return end >= 0 ? end + 3 : len;
            }
            int end = findStringEnd(src, i + 1);
            return end >= 0 ? end + 1 : len;
        }

        if (c == '\'') {
            int end = findCharLiteralEnd(src, i + 1);
            return end >= 0 ? end + 1 : len;
        }

        if (c == '/') {
            if (i + 1 >= len) return i;
            char next = src.charAt(i + 1);
            if (next == '/') {
                int j = i + 2;
                while (j < len && src.charAt(j) != '\n' && src.charAt(j) != '\r') {
                    j++;
                }
                return j;
            }
            if (next == '*') {
                int end = findBlockCommentEnd(src, i + 2);
                return end >= 0 ? end + 2 : len;
            }
        }
        return i;
    }

    /**
     * Moves left past whitespace and masked '\0' characters, returning the index of the first
     * other character or -1 if none is left; callers check for -1 before indexing.
     */
    public static int skipWhitespaceBack(char[] src, int i) {
        while (i >= 0 && (Character.isWhitespace(src[i]) || src[i] == '\0')) {
            i--;
        }
        return i;
    }

    /**
     * Mirror of skipWhitespaceBack; returns src.length when only whitespace or masked characters
     * remain.
     */
    public static int skipWhitespaceForward(char[] src, int i) {
        int len = src.length;
        while (i < len && (Character.isWhitespace(src[i]) || src[i] == '\0')) {
            i++;
        }
        return i;
    }

    public static int skipWhitespace(String src, int i) {
        int len = src.length();
        while (i < len && Character.isWhitespace(src.charAt(i))) i++;
        return i;
    }

    /**
     * Decides whether the pair at openIdx..closeIdx holds type arguments or type parameters to
     * blank. It works from the content, the token before the '<', and afterText, the following
     * text up to ; { or } from readUntilStatementEnd. isInnermost is true when no other '<' is
     * still open around this pair. The content must match one of the two patterns. The later
     * checks run in order, so the first one that applies decides.
     */
    public static boolean shouldRemoveTypeArgs(String typeArgs, String beforeToken, String afterText,
            char[] canonical, int openIdx, int closeIdx, boolean isInnermost) {
        String cleanTypeArgs = typeArgs.replace('\0', ' ');
        boolean isTypeList = typeListPattern.matcher(cleanTypeArgs).matches();
        boolean isTypeParam = typeParamPattern.matcher(cleanTypeArgs).matches();

        if (!isTypeList && !isTypeParam) {
            return false;
        }

        // No identifier, '.' or '::' precedes the '<', for example it follows '(' or '='. Removal
        // then needs a declaration after it and a separator such as ( { } ; , = ? : or -> before
        // it.
        if (beforeToken.isEmpty() || (!Character.isJavaIdentifierStart(beforeToken.charAt(0))
                && !".".equals(beforeToken) && !"::".equals(beforeToken))) {
            String trimmed = afterText.trim();
            return isDeclarationContext(trimmed, canonical, openIdx);
        }

        // A method reference with explicit arguments, as in Type::<String>name.
        if ("::".equals(beforeToken)) {
            String trimmed = afterText.trim();
            return !trimmed.isEmpty() && Character.isJavaIdentifierStart(trimmed.charAt(0));
        }

        if (modifierKeywords.contains(beforeToken)) {
            return true;
        }

        // Explicit call arguments such as Collections.<String>emptyList() need an identifier and
        // '(' after the '>'.
        if (".".equals(beforeToken)) return looksLikeMethodCall(afterText);

        int tokenLen = beforeToken.length();
        // Lists after new, or after extends, implements or throws, are taken as type arguments.
        if ("new".equals(beforeToken) || isAfterInheritanceKeyword(canonical, openIdx)) return true;

        // tokenStart is where beforeToken begins when it touches the '<'. From there
        // isPrecededByKeyword walks back over dotted names, so new java.util.ArrayList<>() and x
        // instanceof List<String> are both accepted.
        int tokenStart = openIdx - tokenLen;
        if (isPrecededByKeyword(canonical, tokenStart, "new")
                || isPrecededByKeyword(canonical, tokenStart, "instanceof")) {
            return true;
        }

        // Here the '<' sits inside a call's argument list, where f(a < b, c > d) would otherwise
        // look like the type list b, c. So only a following '.' or '::', as in f(Box<T>::new),
        // makes it a type.
        if (isInsideMethodHeader(canonical, openIdx)) {
            if (isPrecededByKeyword(canonical, tokenStart, "new")) {
                return true;
            }
            String trimmed = afterText.trim();
            return trimmed.startsWith(".") || trimmed.startsWith("::");
        }

        String trimmed = afterText.trim();

        // Outside call arguments, a following '.' or '::' marks a qualified or referenced generic
        // type, such as Outer<T>.Inner.
        if (trimmed.startsWith(".") || trimmed.startsWith("::")) return true;

        // A ')' right after counts when the type name directly follows '(', as in the cast
        // (List<String>) x.
        if (!trimmed.isEmpty() && trimmed.charAt(0) == ')') {
            return isInsideCallArgs(canonical, openIdx);
        }

        // A generic array type such as List<String>[] arr.
        if (!trimmed.isEmpty() && trimmed.charAt(0) == '[') {
            return isGenericContinuation(trimmed, isInnermost);
        }

        // A declaration whose type is this generic one, such as Map<K, V> m = ... or List<T> get()
        // {.
        if (!trimmed.isEmpty() && Character.isJavaIdentifierStart(trimmed.charAt(0))) {
            return looksLikeDeclaration(trimmed);
        }

        // A pair nested in a larger list continues that list, like the ',' in Map<List<A>, B>. A
        // '>' counts only when another '<' is still open.
        if (!trimmed.isEmpty() && (trimmed.charAt(0) == ',' || trimmed.charAt(0) == '&'
                || (trimmed.charAt(0) == '>' && !isInnermost))) {
            return true;
        }

        return false;
    }

    /**
     * Parses one piece such as T extends Comparable<T> & Serializable into the entry T to
     * Comparable. The bound is the text after extends up to the first '&', cut before any '<'. A
     * piece with no space, or whose second word is not extends, maps to Object. A name that is not
     * a plain ASCII identifier is not stored.
     */
    public static void parseTypeParam(Map map, String param) {
        String trimmed = param.trim();
        if (trimmed.isEmpty()) return;

        String typeName;
        String bound;
        int spacePos = trimmed.indexOf(' ');

        if (spacePos == -1) {
            typeName = trimmed;
            bound = "Object";
        } else {
            typeName = trimmed.substring(0, spacePos);
            String remainder = trimmed.substring(spacePos).trim();
            if (remainder.startsWith("extends")) {
                remainder = remainder.substring(7).trim();
                // handle multiple bounds like T extends A & B
                int ampPos = remainder.indexOf('&');
                if (ampPos != -1) {
                    bound = remainder.substring(0, ampPos).trim();
                } else {
                    bound = remainder;
                }
                // handle nested generics in bounds like T extends Comparable<T>
                int ltPos = bound.indexOf('<');
                if (ltPos != -1) {
                    bound = bound.substring(0, ltPos).trim();
                }
                if (bound.isEmpty()) {
                    bound = "Object";
                }
            } else {
                bound = "Object";
            }
        }

        if (!typeName.isEmpty()) {
            if (typeName.matches("[a-zA-Z_$][a-zA-Z0-9_$]*")) {
                map.put(typeName, bound);
            }
        }
    }

    /**
     * Used when '[' follows a '>'. It skips bracket pairs and spaces, then accepts what can follow
     * an array type: end of text, '.' or ':' accept. An identifier, ';', '=', ',' or ')' accept
     * unless an unmatched '}' comes before the statement ends (see isFollowedByBlockEnd). A '>'
     * accepts only while another '<' is open.
     */
    public static boolean isGenericContinuation(String text, boolean isInnermost) {
        int len = text.length();
        int i = 0;
        while (i < len && (text.charAt(i) == '[' || text.charAt(i) == ']'
                || Character.isWhitespace(text.charAt(i)))) {
            i++;
        }

        if (i >= len) return true;
        char c = text.charAt(i);

        if (Character.isJavaIdentifierStart(c) || c == ';' || c == '=' || c == ','
                || c == ')') {
            return !isFollowedByBlockEnd(text, i);
        }
        if (c == '>' && !isInnermost) {
            return true;
        }
        if (c == ':') {
            return true;
        }
        if (c == '.') {
            return true;
        }
        return false;
    }

    /**
     * start must index a '['; true only when the next non-space character is ']'.
     */
    public static boolean isEmptyArrayBrackets(String s, int start, int len) {
        int j = start + 1;
        while (j < len && Character.isWhitespace(s.charAt(j))) j++;
        return j < len && s.charAt(j) == ']';
    }

    /**
     * Reads s as a name followed by what ends a declaration of it. ';', ':' (for-each) or ')'
     * (last parameter) accept at once, and ',' or a single '=' accept unless a block ends first.
     * '(' accepts only when its matching ')' is followed by '{', ';' or throws, as in a method
     * header. So x == y rejects on the double '=', and foo(a) + 1 rejects on the '+'.
     */
    public static boolean looksLikeDeclaration(String s) {
        int len = s.length();
        int i = 0;
        while (i < len && Character.isJavaIdentifierPart(s.charAt(i))) i++;
        i = skipWhitespace(s, i);

        if (i >= len) return false;
        char c = s.charAt(i);

        if (c == ';' || c == ':' || c == ')') {
            return true;
        }

        if (c == ',') {
            // In { a < b, c > d, e } the text d, e } reaches '}' first, so this comma does not
            // make a declaration and the brackets stay.
            return !isFollowedByBlockEnd(s, i);
        }

        if (c == '=') {
            if (i + 1 < len && s.charAt(i + 1) == '=') {
                return false;
            }
            return !isFollowedByBlockEnd(s, i);
        }

        if (c == '(') {
            int pEnd = findMatchingDelimiter(s, i, '(', ')');
            if (pEnd != -1) {
                int nextAfterParen = skipWhitespace(s, pEnd + 1);
                if (nextAfterParen < len) {
                    char followChar = s.charAt(nextAfterParen);
                    return followChar == '{' || followChar == ';'
                            || s.startsWith("throws", nextAfterParen);
                }
            }
        }
        return false;
    }

    /**
     * True when the trimmed text is an identifier followed, spaces allowed, by '(', as after
     * Collections.<String>.
     */
    public static boolean looksLikeMethodCall(String text) {
        String trimmed = text.trim();
        if (trimmed.isEmpty() || !Character.isJavaIdentifierStart(trimmed.charAt(0))) {
            return false;
        }

        int len = trimmed.length();
        int nameEnd = 0;
        while (nameEnd < len && Character.isJavaIdentifierPart(trimmed.charAt(nameEnd))) {
            nameEnd++;
        }

        int i = nameEnd;
        while (i < len && Character.isWhitespace(trimmed.charAt(i))) {
            i++;
        }

        return i < len && trimmed.charAt(i) == '(';
    }

    /**
     * For a name followed by ')' at index after, this is a cast only when beforeChar is '('. The
     * next non-space, non-masked character after the ')' must also not be ';', ',', ')' or '}', so
     * (T) obj counts but (t); does not. Reaching the end of src after the ')' also counts.
     */
    public static boolean isOpenParenContext(String src, char[] canonical, char beforeChar, int after, int len) {
        if (beforeChar == '(') {
            int checkPos = after + 1;
            while (checkPos < len && (Character.isWhitespace(src.charAt(checkPos))
                    || canonical[checkPos] == '\0')) {
                checkPos++;
            }
            if (checkPos < len) {
                char checkChar = src.charAt(checkPos);
                if (checkChar == ';' || checkChar == ',' || checkChar == ')' || checkChar == '}') {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Walks back from openIdx over a dotted name such as java.util.List and reports whether '('
     * comes right before it, as in (List<String>) x.
     */
    public static boolean isInsideCallArgs(char[] src, int openIdx) {
        int i = openIdx - 1;
        while (i >= 0) {
            i = skipWhitespaceBack(src, i);
            if (i >= 0 && src[i] == '.') {
                i--;
                continue;
            }
            if (i >= 0 && isIdentifierChar(src[i])) {
                while (i >= 0 && isIdentifierChar(src[i])) i--;
                continue;
            }
            break;
        }
        i = skipWhitespaceBack(src, i);
        return i >= 0 && src[i] == '(';
    }

    /**
     * Accepts only when looksLikeDeclaration holds for trimmed and the '<' is at the very start,
     * or the nearest character before it is a separator that can begin a declaration or
     * expression. A '>' counts there only as part of ->.
     */
    public static boolean isDeclarationContext(String trimmed, char[] canonical, int openIdx) {
        if (!looksLikeDeclaration(trimmed)) return false;
        int prev = skipWhitespaceBack(canonical, openIdx - 1);
        if (prev < 0) return true;
        char prevChar = canonical[prev];
        return prevChar == '(' || prevChar == '{' || prevChar == '}' || prevChar == ';'
                || prevChar == ',' || prevChar == '=' || prevChar == '?' || prevChar == ':'
                || (prevChar == '>' && prev > 0 && canonical[prev - 1] == '-');
    }

    /**
     * Repeats until no declaration list is left. Each pass re-masks text and scans from the end
     * for a '<' whose matched '>' encloses what typeParamPattern accepts, with nested lists
     * stripped, in a place isTypeParamContext accepts. It then rewrites that declaration's scope.
     * Taking the rightmost first resolves inner declarations before outer ones: in class Box<T> {
     * <U extends T> void f(U u) {} } U becomes T, then the class pass turns it into Object. The
     * chosen brackets become spaces, so they are not found again.
     */
    public static String resolveTypeParams(String text) {
        while (true) {
            char[] canonical = maskCommentsAndStrings(text);
            int start = -1;
            int end = -1;

            // find the last type parameter declaration in the text
            for (int i = canonical.length - 1; i >= 0; i--) {
                if (canonical[i] != '<') continue;
                int closeIdx = findMatchingBracket(canonical, i, '<', '>');
                if (closeIdx == -1) continue;
                String inside = stripTypeArguments(canonical, i + 1, closeIdx);
                if (typeParamPattern.matcher(inside).matches()) {
                    if (isTypeParamContext(canonical, i, closeIdx)) {
                        start = i;
                        end = closeIdx;
                        break;
                    }
                }
            }

            if (start == -1) break;
            Map mapping = parseTypeParams(text.substring(start + 1, end));
            // The scope runs from just after '>' to findDeclarationEnd: a class body, or a method
            // through its body or ';'.
            int scopeStart = end + 1;
            int scopeEnd = findDeclarationEnd(canonical, scopeStart);

            // Spacing out the declaration keeps the length, so canonical still lines up with the
            // prefix and body; only the body, which renaming can lengthen or shorten, is rebuilt.
            StringBuilder maskedBuilder = new StringBuilder(text);
            for (int i = start; i <= end; i++) {
                if (maskedBuilder.charAt(i) != '\n' && maskedBuilder.charAt(i) != '\r') {
                    maskedBuilder.setCharAt(i, ' ');
                }
            }
            String maskedText = maskedBuilder.toString();
            String prefix = maskedText.substring(0, scopeStart);
            String body = maskedText.substring(scopeStart, scopeEnd);
            String suffix = maskedText.substring(scopeEnd);
            // The body's slice of the masked copy lets renameTypeVariables skip comments and
            // strings at matching indices.
            char[] bodyCanonical = new char[scopeEnd - scopeStart];
            System.arraycopy(canonical, scopeStart, bodyCanonical, 0, bodyCanonical.length);
            text = prefix + renameTypeVariables(body, bodyCanonical, mapping) + suffix;
        }
        return text;
    }

    /**
     * Pairs '<' and '>' in the masked copy with a stack: each '>' closes the most recent open '<',
     * and a '>' with nothing open is ignored. Inner pairs close first, and a blanked pair is also
     * set to spaces in canonical. The enclosing pair then sees String, List plus spaces instead of
     * nested brackets, and can match typeListPattern. A pair judged not to be type arguments, like
     * a < b ... c > d, is left alone but still uses up its '<'.
     */
    public static String blankTypeArgs(String text) {
        char[] canonical = maskCommentsAndStrings(text);
        char[] mutable = text.toCharArray();
        List startStack = new ArrayList<>();
        int len = canonical.length;

        for (int i = 0; i < len; i++) {
            char c = canonical[i];
            if (c == '<') {
                startStack.add(i);
            } else if (c == '>' && !startStack.isEmpty()) {
                int start = (int) startStack.remove(startStack.size() - 1);
                String typeArgs = new String(canonical, start + 1, i - start - 1);
                String beforeToken = previousToken(canonical, start);
                String afterText = readUntilStatementEnd(canonical, i + 1);
                if (shouldRemoveTypeArgs(typeArgs, beforeToken, afterText,
                        canonical, start, i, startStack.isEmpty())) {
                    for (int j = start; j <= i; j++) {
                        char jc = mutable[j];
                        if (jc != '\n' && jc != '\r') mutable[j] = ' ';
                        canonical[j] = ' ';
                    }
                }
            }
        }
        return new String(mutable);
    }

    public static int findBlockCommentEnd(String src, int i) {
        int len = src.length();
        while (i + 1 < len) {
            if (src.charAt(i) == '*' && src.charAt(i + 1) == '/') return i;
            i++;
        }
        return -1;
    }

    /**
     * A backslash skips the escaped character, and the closing quote's index is returned. A line
     * break or the end of src gives -1, which skipCommentOrString turns into masking to the end.
     */
    public static int findCharLiteralEnd(String src, int i) {
        int len = src.length();
        while (i < len) {
            char c = src.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '\'') {
                return i;
            } else if (c == '\n' || c == '\r') {
                return -1;
            }
            i++;
        }
        return -1;
    }

    /**
     * start should hold open. Returns the index where depth first drops back to zero, or -1 if it
     * never does. Every other character is ignored, so on a masked array brackets inside comments
     * and strings do not count.
     */
    public static int findMatchingBracket(char[] chars, int start, char open, char close) {
        int depth = 0;
        int len = chars.length;
        for (int i = start; i < len; i++) {
            if (chars[i] == open) {
                depth++;
            } else if (chars[i] == close) {
                depth--;
                if (depth == 0) return i;
            }
        }
        return -1;
    }

    /**
     * Like findMatchingBracket but on a plain string, jumping over comments and literals; setting
     * i to skip - 1 lets the loop's i++ land just past them.
     */
    public static int findMatchingDelimiter(String src, int start, char open, char close) {
        int depth = 0;
        int len = src.length();
        for (int i = start; i < len; i++) {
            int skip = skipCommentOrString(src, i);
            if (skip > i) {
                i = skip - 1;
                continue;
            }

            char c = src.charAt(i);
            if (c == open) {
                depth++;
            } else if (c == close) {
                depth--;
                if (depth == 0) return i;
            }
        }
        return -1;
    }

    /**
     * Skips the character after each backslash, so an escaped quote does not end the string;
     * returns -1 when unclosed. Unlike findCharLiteralEnd it does not stop at a line break.
     */
    public static int findStringEnd(String src, int i) {
        int len = src.length();
        while (i < len) {
            char c = src.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '"') {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Finds where a declaration's scope ends, starting just after its '>'. A '{' right away means
     * a body that ends after its matching '}'. Otherwise the scan runs to the first ';', for a
     * method without a body, or to the first '{', for a method body ending after its match.
     * Unbalanced braces, or no end at all, give the text length. For <T> T id(T t) { return t; }
     * the scope is T id(T t) through the closing brace.
     */
    public static int findDeclarationEnd(char[] canonical, int start) {
        int len = canonical.length;
        int i = skipWhitespaceForward(canonical, start);
        if (i >= len) return len;

        if (canonical[i] == '{') {
            int end = findMatchingBracket(canonical, i, '{', '}');
            return end != -1 ? end + 1 : len;
        }

        while (i < len) {
            char c = canonical[i];
            if (c == ';') return i + 1;
            if (c == '{') {
                int end = findMatchingBracket(canonical, i, '{', '}');
                return end != -1 ? end + 1 : len;
            }
            i++;
        }
        return len;
    }

    /**
     * Returns the first index at or after i where three quotes start, or -1.
     */
    public static int findTextBlockEnd(String src, int i) {
        int len = src.length();
        while (i + 2 < len) {
            if (isTextBlockOpen(src, i)) return i;
            i++;
        }
        return -1;
    }

    /**
     * Collects the non-masked characters from the first non-space after start through the first
     * ';', '{' or '}' outside () and [], that character included. Stray closing brackets cannot
     * push depth below zero. Returns "" when only whitespace or masked characters remain.
     */
    public static String readUntilStatementEnd(char[] src, int start) {
        int i = skipWhitespaceForward(src, start);
        int len = src.length;
        if (i >= len) return "";

        StringBuilder sb = new StringBuilder();
        int parenDepth = 0;
        int bracketDepth = 0;

        for (int pos = i; pos < len; pos++) {
            char c = src[pos];
            if (c == '\0') continue;

            sb.append(c);

            if (c == '(') {
                parenDepth++;
            } else if (c == ')') {
                if (parenDepth > 0) parenDepth--;
            } else if (c == '[') {
                bracketDepth++;
            } else if (c == ']') {
                if (bracketDepth > 0) bracketDepth--;
            } else if (parenDepth == 0 && bracketDepth == 0
                    && (c == ';' || c == '{' || c == '}')) {
                return sb.toString();
            }
        }
        return sb.toString();
    }

    /**
     * Returns the token ending just before idx, skipping whitespace and masked characters. "." and
     * "::" come back as such, an identifier comes back whole, and any other punctuation, a lone
     * ':' included, comes back as one character. At the start of src the result is "".
     */
    public static String previousToken(char[] src, int idx) {
        int i = skipWhitespaceBack(src, idx - 1);
        if (i < 0) return "";

        char c = src[i];
        if (c == '.') return ".";
        if (c == ':' && i > 0 && src[i - 1] == ':') return "::";

        int end = i + 1;
        if (!isIdentifierChar(c)) return String.valueOf(src[i]);

        while (i >= 0 && isIdentifierChar(src[i])) i--;
        return new String(src, i + 1, end - (i + 1));
    }

    /**
     * Walks back over whitespace, dots and words, returning true when a word equals keyword. A
     * modifier keyword, or any other character, ends the walk with false. For new
     * java.util.ArrayList<...> with idx at ArrayList, the walk passes util and java and finds new.
     */
    public static boolean isPrecededByKeyword(char[] src, int idx, String keyword) {
        int checkIdx = idx - 1;

        while (checkIdx >= 0) {
            checkIdx = skipWhitespaceBack(src, checkIdx);

            if (checkIdx >= 0 && src[checkIdx] == '.') {
                checkIdx--;
                continue;
            }

            if (checkIdx >= 0 && isIdentifierChar(src[checkIdx])) {
                int wordEnd = checkIdx;
                while (checkIdx >= 0 && isIdentifierChar(src[checkIdx])) checkIdx--;

                int wordLen = wordEnd - checkIdx;

                if (wordLen == keyword.length() && regionMatches(src, checkIdx + 1, keyword)) {
                    return true;
                }

                String word = new String(src, checkIdx + 1, wordLen);
                if (modifierKeywords.contains(word)) {
                    return false;
                }

                continue;
            }

            break;
        }

        return false;
    }

    /**
     * Compares text with src from offset; false if text would run past the end of the array.
     */
    public static boolean regionMatches(char[] src, int offset, String text) {
        int len = text.length();
        if (offset + len > src.length) return false;
        for (int i = 0; i < len; i++) {
            if (src[offset + i] != text.charAt(i)) return false;
        }
        return true;
    }

    /**
     * Decides whether the <...> at openIdx declares type parameters rather than passing type
     * arguments. After '.' it is an explicit call argument list; after class, interface, enum or a
     * modifier it is a declaration. With an identifier or other punctuation before it, it declares
     * only when the word before that identifier is class, interface, enum or record, as in record
     * Pair<A, B>. At the start of text, or after ; { } or @, it is taken as a generic method's
     * list, as in } <T> void f(T t).
     */
    public static boolean isTypeParamContext(char[] canonical, int openIdx, int closeIdx) {
        String prevToken = previousToken(canonical, openIdx);

        if (".".equals(prevToken)) return false;
        if ("class".equals(prevToken) || "interface".equals(prevToken) || "enum".equals(prevToken)
                || modifierKeywords.contains(prevToken)) {
            return true;
        }

        int before = skipWhitespaceBack(canonical, openIdx - 1);
        char beforeChar = before >= 0 ? canonical[before] : '\0';

        if ((!prevToken.isEmpty() && Character.isJavaIdentifierStart(prevToken.charAt(0)))
                || (beforeChar != '\0' && beforeChar != ';' && beforeChar != '{' && beforeChar != '}'
                && beforeChar != '@')) {
            int tokenStart = before;
            while (tokenStart >= 0 && isIdentifierChar(canonical[tokenStart])) {
                tokenStart--;
            }
            String typeToken = previousToken(canonical, tokenStart + 1);
            if ("class".equals(typeToken) || "interface".equals(typeToken)
                    || "enum".equals(typeToken) || "record".equals(typeToken)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Character.isJavaIdentifierPart also accepts identifier-ignorable characters, which include
     * the '\0' used by maskCommentsAndStrings, so identifier walks built on this continue through
     * masked text.
     */
    public static boolean isIdentifierChar(char c) {
        return Character.isJavaIdentifierPart(c) || c == '_';
    }

    /**
     * Scans s from start, skipping comments and strings. Returns true only when a '}' closes a
     * brace opened before start. A ';' at depth zero, or a ')' closing a parenthesis opened before
     * start, gives false first, and so does reaching the end. This tells a comma or '=' inside an
     * initializer or block from one in a declaration statement.
     */
    public static boolean isFollowedByBlockEnd(String s, int start) {
        int depth = 0;
        int parenDepth = 0;
        int bracketDepth = 0;
        int len = s.length();
        for (int i = start; i < len; i++) {
            int skip = skipCommentOrString(s, i);
            if (skip > i) {
                i = skip - 1;
                continue;
            }
            char c = s.charAt(i);
            if (c == '(') parenDepth++;
            else if (c == ')') {
                parenDepth--;
                if (parenDepth < 0 && depth == 0 && bracketDepth == 0) return false;
            }
            else if (c == '[') bracketDepth++;
            else if (c == ']') bracketDepth--;
            else if (c == '{') depth++;
            else if (c == '}') {
                depth--;
                if (depth < 0) return true;
            }
            else if (c == ';' && parenDepth == 0 && depth == 0 && bracketDepth == 0) return false;
        }
        return false;
    }

    /**
     * Scans back from openIdx to the nearest unmatched '(' in the same statement, stopping at { }
     * or ;. Returns true when that '(' opens the arguments of a call or constructor call. The name
     * before it must be an identifier, with only new allowed before it, and its matching ')' must
     * not be followed by '{' or throws. Names if, for, while, catch, switch, return and
     * synchronized are rejected. In x = f(a < b, c > d); it is true; in void f(List<T> x) { it is
     * false because void precedes f.
     */
    public static boolean isInsideMethodHeader(char[] src, int openIdx) {
        int len = src.length;
        boolean result = false;
        int parenDepth = 0;

        for (int i = openIdx - 1; i >= 0; i--) {
            char c = src[i];
            if (c == '\0' || Character.isWhitespace(c)) continue;

            if (c == '{' || c == '}' || c == ';') {
                break;
            }

            if (c == ')') {
                parenDepth++;
            } else if (c == '(') {
                if (parenDepth > 0) {
                    parenDepth--;
                    continue;
                }

                int nameEnd = skipWhitespaceBack(src, i - 1);
                if (nameEnd < 0 || !Character.isJavaIdentifierStart(src[nameEnd])) {
                    break;
                }

                int nameStart = nameEnd;
                while (nameStart >= 0 && isIdentifierChar(src[nameStart])) {
                    nameStart--;
                }
                int nameLen = nameEnd - nameStart;

                // an identifier before the call name is only allowed when it is "new"
                int prevToken = skipWhitespaceBack(src, nameStart);
                if (prevToken >= 0 && Character.isJavaIdentifierStart(src[prevToken])) {
                    int keyEnd = prevToken;
                    int keyStart = keyEnd;
                    while (keyStart >= 0 && isIdentifierChar(src[keyStart])) {
                        keyStart--;
                    }
                    if (keyEnd - keyStart != 3 || !regionMatches(src, keyStart + 1, "new")) {
                        break;
                    }
                }

                // If no matching ')' exists, match ends at len and the checks after it see
                // nothing.
                int argDepth = 1;
                int match = i + 1;
                while (match < len) {
                    char mc = src[match];
                    if (mc == '(') argDepth++;
                    else if (mc == ')') {
                        argDepth--;
                        if (argDepth == 0) break;
                    }
                    match++;
                }

                int afterParen = skipWhitespaceForward(src, match + 1);
                if (afterParen < len) {
                    char afterChar = src[afterParen];
                    if (afterChar == '{') {
                        break;
                    }
                    if (afterChar == 't' && regionMatches(src, afterParen, "throws")) {
                        break;
                    }
                }

                // control statements are not calls
                if ((nameLen == 2 && regionMatches(src, nameStart + 1, "if"))
                        || (nameLen == 3 && regionMatches(src, nameStart + 1, "for"))
                        || (nameLen == 5 && (regionMatches(src, nameStart + 1, "while")
                        || regionMatches(src, nameStart + 1, "catch")))
                        || (nameLen == 6 && (regionMatches(src, nameStart + 1, "switch")
                        || regionMatches(src, nameStart + 1, "return")))
                        || (nameLen == 12 && regionMatches(src, nameStart + 1, "synchronized"))) {
                    break;
                }

                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Walks back from openIdx across what an extends, implements or throws clause can hold: words,
     * dots, commas, angle brackets, ? and whitespace or masked text. Returns true on reaching one
     * of those three keywords. Any of { } ( ) ; = or other punctuation ends the walk with false.
     * For class A extends Base<String> it passes Base and reaches extends.
     */
    public static boolean isAfterInheritanceKeyword(char[] canonical, int openIdx) {
        int pos = openIdx - 1;
        pos = skipWhitespaceBack(canonical, pos);
        while (pos >= 0) {
            char pc = canonical[pos];
            if (pc == '{' || pc == ';' || pc == '}' || pc == '(' || pc == ')' || pc == '=') {
                break;
            }
            if (isIdentifierChar(pc)) {
                int wEnd = pos;
                while (pos >= 0 && isIdentifierChar(canonical[pos])) pos--;
                int wLen = wEnd - pos;
                if (wLen == 6 && regionMatches(canonical, pos + 1, "throws")) return true;
                if (wLen == 10 && regionMatches(canonical, pos + 1, "implements")) return true;
                if (wLen == 7 && regionMatches(canonical, pos + 1, "extends")) return true;
                // pos already points before the word, so the shared pos-- below is skipped.
                continue;
            } else if (pc == '.' || pc == ',' || pc == '<' || pc == '>' || pc == '?'
                    || Character.isWhitespace(pc) || pc == '\0') {
                // skip
            } else {
                break;
            }
            pos--;
        }
        return false;
    }
}
