package unnamed;

/**
 * Supplies a name context and a resource table through two getters.
 */
public interface ContextProvider {
    public NameContext getScope();

    public ResourceTable getDispatcher();
}
