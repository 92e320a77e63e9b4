/*
 * Extends Lifecycle2 without adding any members of its own.
 */
package unnamed;

public interface HookEventListener extends Lifecycle2 {
}
