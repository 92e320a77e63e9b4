/*
 * Single shared ColorFormat that passes 0x5 to its superclass and reports
 * AttributeType.COLOR_ARGB4 as its pixel format.
 */
package unnamed;

public class Argb4Format extends ColorFormat {

    public static final Argb4Format INSTANCE_ARGB4 = new Argb4Format();

    public Argb4Format() {
        super(0x5);
    }

    @Override
    public AttributeType getPixelFormat() {
        return AttributeType.COLOR_ARGB4;
    }
}
