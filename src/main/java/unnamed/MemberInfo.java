/*
 * Read-only access to a member's name, type and signature strings.
 */
package unnamed;

public interface MemberInfo {
    String getName();

    String getType();

    String getSignature();
}
