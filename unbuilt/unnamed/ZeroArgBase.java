/*
 * Subclasses IntParamBase with its int argument fixed at 0.
 */
package unnamed;

public abstract class ZeroArgBase extends IntParamBase {
    protected ZeroArgBase() {
        super(0);
    }
}
