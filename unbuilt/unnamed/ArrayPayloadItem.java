/*
 * An instruction item carrying an array payload, made of an element width and a list of elements.
 * Its size in code units is derived from these two values.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class ArrayPayloadItem extends BaseInstruction implements ArrayPayloadData {

    public static final GrammarKey FORMAT = GrammarKey.ARRAY_PAYLOAD;
    public final int elementWidth;
    public final List elements;

    public ArrayPayloadItem(int elementWidth, List elements) {
        super(FORMAT);
        this.elementWidth = elementWidth;
        // A null list is replaced by the shared immutable empty list, so size() is always safe to
        // call.
        this.elements = elements == null ? Collections.EMPTY_LIST : elements;
    }

    @Override
    public int getCodeUnits() {
        // Width times count is halved, rounding up, and 4 is added. Width 4 with 3 elements gives
        // (12+1)/2 = 6, so 10 in total.
        return ((elementWidth * elements.size() + 1) / 2) + 4;
    }

    @Override
    public int getElementWidth() {
        return elementWidth;
    }

    @Override
    public List getArrayElements() {
        return elements;
    }

    @Override
    public InstructionFormat getFormat() {
        // The format is taken from the GrammarKey's format field.
        return FORMAT.format;
    }
}
