/*
 * An EncodedValue that also exposes its content as a FieldInfo3 through getValue.
 */
package unnamed;

public interface ValueHolder2 extends EncodedValue {
    FieldInfo3 getValue();
}
