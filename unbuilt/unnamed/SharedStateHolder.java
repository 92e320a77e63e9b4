package unnamed;

public abstract class SharedStateHolder {

    /**
     * Created once when the class initializes and handed out for every request.
     */
    public static final DefaultDispatcher defaultInstance =
            StateFlowFactory.createDefault(null, ValueSupplier.supplier, 1, null);

    public static final DefaultDispatcher getDefaultInstance() {
        return defaultInstance;
    }
}
