package unnamed;

/**
 * Step that does not throw exceptions.
 */
public abstract class NoThrowStep implements StateHolder {
    /**
     * Empty by default; the throws clause still lets overriding subclasses throw StepException.
     */
    @Override public void run() throws StateHolder.StepException {}
}
