/*
 * Checks a host string with one matcher compiled from two alternatives: four digit groups joined
 * by "." literals, or "[" followed by zero or more colon-separated hex-digit groups and "]".
 * isValidHost returns that matcher's accepts result.
 */
package unnamed;

public abstract class HostnameValidator {
   public static final Grammar labelPattern = Grammars.then(Grammars.thenLiteral(Grammars.then(Grammars.thenLiteral(Grammars.then(Grammars.thenLiteral(Terminals.digits(), "."), Terminals.digits()), "."), Terminals.digits()), "."), Terminals.digits());
   public static final Grammar bracketedIpv6Pattern = Grammars.thenLiteral(Grammars.literalThen("[", Grammars.zeroOrMore(Grammars.withSeparator(Terminals.hexDigits(), ":"))), "]");
   public static final StringFilter hostPattern = Matchers.compile(Grammars.or(HostnameValidator.labelPattern, HostnameValidator.bracketedIpv6Pattern));

   public static final boolean isValidHost(String host) {
      return HostnameValidator.hostPattern.accepts(host);
   }
}
