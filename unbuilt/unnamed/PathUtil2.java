/*
 * Turns backslashes into slashes and drops leading dot and slash segments. It returns null when
 * StringUtils.h(path) holds or when only one or two dots remain.
 */
package unnamed;

public abstract class PathUtil2 {
public static String normalizePath(final String path) { 
if(StringUtils.h(path)) { return null; }
int size = path.length();
char[] chars = path.replace('\\','/').toCharArray();
StringBuilder sb = new StringBuilder(size);
StringBuilder lazy = null;
boolean started = false;
int k = chars.length - 1;
int j = 0;
int l = chars.length;
while(j < l) {
char ch = chars[j];
// Until the first other character, dots wait in lazy and a slash discards them. For example,
// ./../a/b gives a/b, and ../.git gives .git.
if (started) {
sb.append(ch);
} else if (ch == '.') {
if(lazy == null) {lazy = new StringBuilder(5);}
lazy.append(ch); 
} else if (ch == '/') {
if(j == k) {sb.append(ch);}
lazy = null;
} else {
sb = new StringBuilder(size);
if (lazy != null) {
sb.append(lazy.toString()); 
lazy = null;
}
sb.append(ch);
started = true;
}
j++;
}
String str;
if(lazy == null) {
str = sb.toString();
} else {
str = lazy.toString();
if(str.length() <= 2){ str = null;}
}
return str;
}
}
