/*
 * Names the attribute RuntimeVisibleParameterAnnotations and hands list and size to the base.
 */
package unnamed;

public final class ParameterAnnotationsAttribute extends AbstractParameterAnnotations {
    public ParameterAnnotationsAttribute(YnList list, int size) {
        super("RuntimeVisibleParameterAnnotations", list, size);
    }
}
