package unnamed;

public abstract class ResourceIds4 {
    /**
     * The four resource ids are public static but not final, so any code can reassign them at
     * runtime.
     */
    public static int resourceIdFirst = 2131296381;
    public static int resourceIdSecond = 2131296382;
    public static int resourceIdThird = 2131296383;
    public static int resourceIdFourth = 2131296385;
}
