/*
 * Entry read from a DexFile2 table: the constructor decodes visibility, a type index and a
 * follow-on offset once, while the elements and the type string are resolved again on each call.
 */
package unnamed;

import java.util.Set;

public class DexTypedElementSet extends MemberKey {
    public final DexFile2 dexFile;
    public final int visibility;
    public final int typeIndex;
    public final int index;

    public DexTypedElementSet(DexFile2 dexFile, int offset) {
        this.dexFile = dexFile;
        Cursor cursor = dexFile.getTable().getCursor(offset);
        this.visibility = cursor.getVisibility();
        this.typeIndex = cursor.getTypeIndex();
        // index is the offset the cursor reports after the two reads above; getElements reopens a
        // cursor there.
        this.index = cursor.getOffset();
    }

    @Override
    public Set getElements() {
        Cursor cursor = this.dexFile.getTable().getCursor(this.index);
        // The count has to be read before the cursor's offset is taken.
        int count = cursor.getTypeIndex();
        // Each call builds a new SlicedSet from the cursor's current offset and count, mapping
        // every entry to a TypedElement over the same dexFile.
        return new SlicedSet(this.dexFile.getTable(), cursor.getOffset(), count) {
            @Override
            public TypedElement mapElement(Cursor elementCursor, int position) {
                return new TypedElement(DexTypedElementSet.this.dexFile, elementCursor);
            }
        };
    }

    @Override
    public String getType() {
        return (String) this.dexFile.getStrings().get(this.typeIndex);
    }

    @Override
    public int getVisibility() {
        return this.visibility;
    }
}
