package unnamed;

/**
 * Each value equals the hexadecimal number in its field name, for example 0x7f080061 = 2131230817.
 */
public abstract class ResourceIds {
    public static int id7f080061 = 2131230817;
    public static int id7f080063 = 2131230819;
    public static int id7f080072 = 2131230834;
    public static int id7f080073 = 2131230835;
    public static int id7f080074 = 2131230836;
    public static int id7f080076 = 2131230838;
    public static int id7f080077 = 2131230839;
    public static int id7f080078 = 2131230840;
}
