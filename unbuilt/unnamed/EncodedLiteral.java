/*
 * Reads one encoded literal from a position in an observable list's backing values: an int
 * starting at the index and a value-type byte at index plus 3.
 */
package unnamed;

public class EncodedLiteral extends EncodedItem {
    public EncodedLiteral(ObservableIntList observableIntList, int i) {
        super(observableIntList, i);
    }

    public byte getValueType() {
        return ((ObservableIntList) getSource()).getValues()[getIndex() + 3];
    }

    public int getIntValue() {
        return Child.readInt(((ObservableIntList) getSource()).getValues(), getIndex());
    }

    @Override // java.lang.Object
    public String toString() {
        // A non-zero type byte is shown as flag names; otherwise the int is shown in hex, or as an
        // empty string when it is 0.
        if (getValueType() != 0) {
            return EncodedMethodBuilder.SPEC_FLAGS.flagsToString(getValueType());
        }
        int intValue = getIntValue();
        return intValue != 0 ? ErrorFormatter.formatHex(intValue) : "";
    }
}
