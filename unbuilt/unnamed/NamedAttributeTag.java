/*
 * An attribute item whose name id is read as an int at offset 0 of its raw data. That id both
 * names the item and selects its format type. Names come from a resource entry when the id is a
 * resource id, otherwise from a fixed name table. Ordering compares ids and places id zero last,
 * and the ClassSection is found through the nearest ItemNode ancestor.
 */
package unnamed;

public class NamedAttributeTag extends AttributeItem implements Comparable<NamedAttributeTag> {
    public NamedAttributeTag() {
        super(12, 4);
    }

    @Override
    public String getFormattedValue() {
        String formatString;
        // Only items whose id maps to the FORMATS type have a formatted value; all others return
        // null.
        if (getFormatType() != FormatType.FORMATS) {
            return null;
        }
        // Only the low 8 bits carry flags. A zero result gives an empty string rather than null;
        // for example, data 0x100 masks to 0.
        int data = getData() & 255;
        if (data == 0) {
            return "";
        }
        formatString = FormatFlag.toText(FormatFlag.fromValue(data));
        return formatString;
    }

    @Override
    public String resolveName(boolean useQualified) {
        ComplexName complexName;
        int nameId = getNameId();
        if (!ClassSection.isResourceId(nameId)) {
            // A plain id names the item only when it is nonzero and is not a format-type id.
            if (nameId == 0 || getFormatType() != null) {
                return null;
            }
            return NameTables.nameOf(nameId);
        }
        complexName = findNameEntry(nameId);
        if (complexName != null && complexName.isDefined()) {
            String str = complexName.getName();
            // A prefix is added only when requested and when the entry belongs to another package
            // block, so prefix p and name n give p:n. A null prefix falls back to the bare name.
            if (useQualified && complexName.getPackageBlock() != getPackageBlock()) {
                String str2 = complexName.getPrefix();
                if (str2 != null) {
                    return str2 + ":" + str;
                }
            }
            return str;
        }
        // Resource ids without a defined entry still fall back to the name table.
        return NameTables.nameOf(nameId);
    }

    public int compareByName(NamedAttributeTag node) {
        if (node == null) {
            return -1;
        }
        if (node == this) {
            return 0;
        }
        int nameId = getNameId();
        int otherId = node.getNameId();
        if (nameId == otherId) {
            return 0;
        }
        // Zero ids sort after every nonzero id, so comparing id 0 with id 5 returns 1 from the
        // zero side. A null argument sorts after this item.
        if (nameId == 0) {
            return 1;
        }
        if (otherId == 0) {
            return -1;
        }
        // Nonzero ids compare numerically as signed ints.
        return Integer.compare(nameId, otherId);
    }

    @Override
    public int compareTo(NamedAttributeTag node) {
        return compareByName(node);
    }

    public FormatType getFormatType() {
        FormatType type;
        type = FormatType.fromId(getNameId());
        return type;
    }

    public ItemNode getStyleElement() {
        return (ItemNode) getParentInstance(ItemNode.class);
    }

    @Override
    public ClassSection getClassSection() {
        ItemNode styleElement = getStyleElement();
        if (styleElement == null) {
            return null;
        }
        return styleElement.getClassSection();
    }

    @Override
    public int getNameId() {
        return Child.readInt(getRawData(), 0);
    }

    @Override
    public String toString() {
        String name = getNameText();
        String value = getValueText();
        if (name != null && value != null) {
            return name + "=\"" + value + '\"';
        }
        // When either text is missing, the result is the hex id followed by the base description.
        return "name=" + ErrorFormatter.toHex(getNameId()) + ", " + super.toString();
    }
}
