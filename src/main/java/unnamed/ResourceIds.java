package unnamed;

public abstract class ResourceIds {
    /**
     * A mutable static holding a resource id; readers see the last assigned value.
     */
    public static int resId = 2131492892;
}
