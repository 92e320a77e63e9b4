package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Implementation of {@link ArrayPayloadData}.
 */
public class ArrayValue extends Instruction4 implements ArrayPayloadData {
    /**
     * opcode for instances of this class
     */
    public static final ow7 TYPE = ow7.ARRAY_PAYLOAD;

    /**
     * element width in the array
     */
    public final int size;

    /**
     * array elements, each the width as specified by {@link #size}
     */
    public final ImmutableList<Number> elements;

    /**
     * Constructs an instance.
     *
     * @param size     element width in the array
     * @param elements array elements, each the width as specified by {@code size};
     *                 {@code null} means no elements
     */
    public ArrayValue(int size, List<? extends Number> elements) {
        // The element check below uses the raw size argument, which has already passed the width
        // check above.
        super(TYPE);

        this.size = Checks3.checkElementWidth(size);

        // A null list becomes empty. Any other list is copied into an immutable list, so later
        // changes to the caller's list do not show here.
        if (elements == null) {
            elements = ImmutableList.of();
        } else {
            elements = ImmutableList.copyOf(elements);
        }

        this.elements = (ImmutableList<Number>) Checks3.checkElements(size, elements);
    }

    /**
     * Returns an instance based on a parsed pre-existing instance.
     *
     * @param value {@code non-null;} the pre-existing instance
     * @return {@code non-null;} an appropriately-constructed instance
     */
    public static ArrayValue from(ArrayPayloadData value) {
        // An existing ArrayValue is returned as is rather than rebuilt.
        if (value instanceof ArrayValue)
            return (ArrayValue) value;

        return new ArrayValue(value.getSize(), value.getElements());
    }

    @Override
    public int encodedSize() {
        // Size in two-byte units: 4 fixed units plus the element bytes halved and rounded up. For
        // example, 3 elements of width 1 give 4 + (3 + 1) / 2 = 6.
        return 4 + ((elements.size() * size) + 1) / 2;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public List<Number> getElements() {
        return elements;
    }

    /**
     * Returns the format of {@link #TYPE}.
     */
    @Override
    public sd4 getValueType() {
        return TYPE.i;
    }
}
