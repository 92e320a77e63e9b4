/*
 * Implements Holder with no members of its own.
 */
package unnamed;

public final class NoOpSink implements Holder
{

}
