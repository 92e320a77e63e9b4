/*
 * Regex helpers for snippet templates. One escapes regex metacharacters and one tests text for
 * variable references. replaceVariables replaces each $N or ${N:/downcase|upcase} reference with
 * the text that the Nth span selects in the source, resolved through resolveVariable.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SnippetTemplate {
   // Matches "$N" and "${N:/downcase}" / "${N:/upcase}" references.
   public static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$(\\d+)|\\$\\{(\\d+):/(downcase|upcase)\\}");

   /**
    * Each listed character gets a backslash and then falls through to append itself; for example,
    * a.b becomes a\.b, and any other character is copied as it is.
    */
   public static String escapeRegex(CharSequence text) {
      int length = text.length();
      StringBuilder builder = new StringBuilder(length);

      for(int index = 0; index < length; ++index) {
         char ch = text.charAt(index);
         switch(ch) {
         case '#':
         case '$':
         case '(':
         case ')':
         case '*':
         case '+':
         case ',':
         case '-':
         case '.':
         case '?':
         case '[':
         case '\\':
         case ']':
         case '^':
         case '{':
         case '|':
         case '}':
            builder.append('\\');
         default:
            builder.append(ch);
         }
      }

      return builder.toString();
   }

   public static boolean containsVariable(CharSequence text) {
      boolean found;
      if(text == null) {
         found = false;
      } else {
         found = VARIABLE_PATTERN.matcher(text).find();
      }

      return found;
   }

   public static String resolveVariable(String reference, CharSequence source, Span[] spans) {
      int colonIndex = reference.indexOf(':');
      String transform;
      int groupIndex;
      if(colonIndex != -1) {
         // For ${2:/upcase} the digits between the two-character prefix and the colon give 2, and
         // the text between :/ and the closing brace gives upcase; a digit run too long for an int
         // makes parseInt throw NumberFormatException.
         groupIndex = Integer.parseInt(reference.substring(2, colonIndex));
         transform = reference.substring(colonIndex + 2, reference.length() - 1);
      } else {
         // For $3, everything after the dollar sign is parsed, giving 3.
         groupIndex = Integer.parseInt(reference.substring(1));
         transform = null;
      }

      Span span = null;
      // An index past the end of spans, or a null span, leaves the reference text in the output
      // unchanged.
      if(spans.length > groupIndex) {
         span = spans[groupIndex];
      }

      String result = reference;
      if(span != null) {
         String value = source.subSequence(span.start, span.end).toString();

         // Leading dots are stripped from the captured text.
         while(true) {
            result = value;
            if(value.length() < 1) {
               break;
            }

            if(value.charAt(0) != '.') {
               break;
            }

            value = value.substring(1);
         }

         if("downcase".equals(transform)) {
            result = result.toLowerCase();
         } else if("upcase".equals(transform)) {
            result = result.toUpperCase();
         }
      }

      return result;
   }

   public static String replaceVariables(CharSequence template, CharSequence source, Span[] spans) {
      Matcher matcher = VARIABLE_PATTERN.matcher(template);
      StringBuffer buffer = new StringBuffer();

      while(matcher.find()) {
         String replacement = resolveVariable(matcher.group(), source, spans);
         // quoteReplacement keeps any $ or backslash in the resolved text literal, so they are not
         // read as group references by appendReplacement.
         matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
      }

      matcher.appendTail(buffer);
      return buffer.toString();
   }
}
