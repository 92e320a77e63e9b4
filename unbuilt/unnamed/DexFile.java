/*
 * Parses the header of a dex file held in a byte array and exposes its id sections as lists that
 * read entries from the buffer on each access. The constructor checks the buffer and header
 * offsets, the header, file and container sizes and the map list bounds before it stores the
 * section sizes and offsets. Each list turns an index into a byte offset by multiplying by its
 * entry size and wraps the result in a reference object. Map list entries, found by a linear scan
 * on their type, locate the call site, method handle and hidden API sections.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.Set;

public class DexFile {
    /**
     * Reader starting at bufOffset in buf; header fields are read through it at headerOffset plus
     * a fixed field offset, and id table entries at their section offset.
     */
    public final ByteReader mainBuffer;

    /**
     * Reader starting at getContainerOffset() + bufOffset; string data and the map list count are
     * read through it.
     */
    public final ByteReader dataBuffer;

    public final DexContainer container;

    public final int headerOffset;

    public final int fileSize;

    /**
     * -1 means not yet looked up and 0 means there is no hidden API section; any other value is
     * that section's offset, set by getHiddenApiOffset.
     */
    public int cachedHiddenApiOffset = -1;

    /**
     * Bytes spanned by the container: fileSize for versions below 41, otherwise the header's
     * container size field.
     */
    public final int containerSize;

    public ByteReader getHeaderBuffer() {
        return mainBuffer;
    }

    public DexContainer getContainer() {
        return container;
    }

    /**
     * Every check runs before the section fields are set, and each HeaderErrors.fail is followed
     * by throw null so construction cannot continue past a failed check; containerHeader picks the
     * reader that parses the version.
     */
    public DexFile(DexContainer container, byte[] buf, int bufOffset,
            boolean containerHeader, int headerOffset) {
        // bufOffset may equal buf.length, which leaves no bytes; headerOffset must then be 0, and
        // the header size check below rejects that case.
        if (bufOffset < 0 || bufOffset > buf.length) {
            HeaderErrors.fail("Invalid offset %d for buffer of length %d",
                    new Object[]{bufOffset, buf.length});
            throw null;
        }

        if (headerOffset < 0 || buf.length - bufOffset < headerOffset) {
            HeaderErrors.fail(
                    "Invalid header_offset %d for buffer of length %d at offset %d",
                    new Object[]{headerOffset, buf.length, bufOffset});
            throw null;
        }

        // getContainerOffset is called from the constructor, so an override runs before the
        // subclass's own fields are initialized.
        mainBuffer = new ByteReader(buf, bufOffset);
        dataBuffer = new ByteReader(buf,
                getContainerOffset() + bufOffset);

        // The version is read at the header's absolute position in buf and decides both the
        // default container and the minimum header size.
        final int version = readHeaderVersion(buf, bufOffset + headerOffset, containerHeader);

        if (container == null) {
            this.container = createContainer(version);
        } else {
            this.container = container;
        }

        // headers from version 41 on are 0x78 bytes long, older ones 0x70
        int minHeaderSize = (version >= 41) ? 0x78 : 0x70;
        // Example: a 200-byte buffer with bufOffset 0 and headerOffset 100 leaves 100 bytes, fewer
        // than 0x70 (112), so it fails.
        if ((buf.length - bufOffset - headerOffset) < minHeaderSize) {
            HeaderErrors.fail(
                    "File is too short to contain a valid dex header "
                            + "(size: %d, required: %d)",
                    new Object[]{(buf.length - bufOffset - headerOffset), minHeaderSize});
            throw null;
        }
        // file_size at header + 0x20 must cover the header itself and must fit in the bytes that
        // follow the header's start.
        int fileSize = mainBuffer.readUInt(headerOffset + 0x20);
        if (fileSize < minHeaderSize) {
            HeaderErrors.fail(
                    "Invalid file_size %d (smaller than required header size %d)",
                    new Object[]{fileSize, minHeaderSize});
            throw null;
        }
        if (fileSize > buf.length - bufOffset - headerOffset) {
            HeaderErrors.fail(
                    "Invalid file_size %d (exceeds remaining buffer length %d)",
                    new Object[]{fileSize, (buf.length - bufOffset - headerOffset)});
            throw null;
        }
        this.fileSize = fileSize;

        int containerOffset;
        // Older files have no container fields: the file is its own container, and the offset
        // check below then forces headerOffset to 0.
        if (version < 41) {
            containerOffset = 0;
            containerSize = fileSize;
        } else {
            containerOffset = mainBuffer.readUInt(headerOffset + 0x74);
            containerSize = mainBuffer.readUInt(headerOffset + 0x70);
            // Example: headerOffset 0x100 and fileSize 0x200 need a containerSize of at least
            // 0x300, and at least that many bytes after bufOffset.
            if (containerSize < headerOffset + fileSize) {
                HeaderErrors.fail("DEX entry (header_offset: %d, file_size: %d) exceeds "
                        + "container_size %d", new Object[]{headerOffset, fileSize, containerSize});
                throw null;
            }
            if (containerSize > buf.length - bufOffset) {
                HeaderErrors.fail(
                        "Invalid container_size %d (exceeds buffer length %d)",
                        new Object[]{containerSize, (buf.length - bufOffset)});
                throw null;
            }
        }
        // For version 41 and later, the header's own container offset field must equal the
        // header's position.
        if (containerOffset != headerOffset) {
            HeaderErrors.fail("Unexpected container offset in header", new Object[0]);
            throw null;
        }

        // Each id section is given by a size word followed by an offset word; the offsets are kept
        // as read and used relative to mainBuffer's start.
        stringIdsSize = mainBuffer.readUInt(headerOffset + 0x38);
        stringIdsOffset = mainBuffer.readUInt(headerOffset + 0x3C);
        typeIdsSize = mainBuffer.readUInt(headerOffset + 0x40);
        typeIdsOffset = mainBuffer.readUInt(headerOffset + 0x44);
        protoIdsSize = mainBuffer.readUInt(headerOffset + 0x48);
        protoIdsOffset = mainBuffer.readUInt(headerOffset + 0x4C);
        fieldIdsSize = mainBuffer.readUInt(headerOffset + 0x50);
        fieldIdsOffset = mainBuffer.readUInt(headerOffset + 0x54);
        methodIdsSize = mainBuffer.readUInt(headerOffset + 0x58);
        methodIdsOffset = mainBuffer.readUInt(headerOffset + 0x5C);
        classDefsSize = mainBuffer.readUInt(headerOffset + 0x60);
        classDefsOffset = mainBuffer.readUInt(headerOffset + 0x64);
        int mapOffset = mainBuffer.readUInt(headerOffset + 0x34);

        this.headerOffset = headerOffset;

        // Keeping mapOffset at or below containerSize - 4 lets the map's 4-byte entry count be
        // read inside the container.
        if (mapOffset < 0 || mapOffset > containerSize - 4) {
            HeaderErrors.fail("Invalid mapOffset %d", new Object[]{mapOffset});
            throw null;
        }
        // The map list must fit within the container
        int mapSize = mainBuffer.readUInt(mapOffset);
        // The long product keeps a huge count from wrapping; example: mapOffset 100 with 10
        // entries ends at 100 + 120 + 4 = 224, which must not exceed containerSize.
        if (mapSize < 0 || mapOffset + ((long) mapSize * 12) + 4 > containerSize) {
            throw new DexReader.MapBoundsException("Map extends beyond container bounds");
        }
        this.mapOffset = mapOffset;
    }

    public final int stringIdsSize;

    public final int stringIdsOffset;

    public final int typeIdsSize;

    public final int typeIdsOffset;

    public final int protoIdsSize;

    public final int protoIdsOffset;

    public final int fieldIdsSize;

    public final int fieldIdsOffset;

    public final int methodIdsSize;

    public final int methodIdsOffset;

    public final int classDefsSize;

    public final int classDefsOffset;

    public final int mapOffset;

    /**
     * Field initializers like this run before the constructor body, but the lists read
     * methodIdsOffset and the other section fields only when called.
     */
    public SectionList methods = new SectionList() {
        @Override
        public int getItemOffset(int index) {
            if (index < 0 || index >= size()) {
                IndexErrors.fail("Invalid method index %d, not in "
                        + "[0, %d)", new Object[]{index, size()});
                return 0;
            }
            // Method id entries are 8 bytes: index 3 with methodIdsOffset 0x200 gives 0x218.
            return index * 8 + methodIdsOffset;
        }

        @Override
        public int size() {
            return methodIdsSize;
        }

        @Override
        public MethodRef get(int index) {
            // A new MethodRef is created on every call; get itself does no index check.
            return new MethodRef(DexFile.this, index);
        }
    };

    public SectionList fields = new SectionList() {
        @Override
        public int getItemOffset(int index) {
            if (index < 0 || index >= size()) {
                IndexErrors.fail("Invalid field index %d, not in "
                        + "[0, %d)", new Object[]{index, size()});
                return 0;
            }
            // Field id entries are also 8 bytes.
            return index * 8 + fieldIdsOffset;
        }

        @Override
        public int size() {
            return fieldIdsSize;
        }

        @Override
        public FieldRef get(int index) {
            return new FieldRef(DexFile.this, index);
        }
    };

    public StringSectionList strings = new StringSectionList() {
        @Override
        public int getItemOffset(int index) {
            if (index < 0 || index >= size()) {
                IndexErrors.fail("Invalid string index %d, not in "
                        + "[0, %d)", new Object[]{index, size()});
                return 0;
            }
            // Each string id entry is a 4-byte offset into the data buffer.
            return index * 4 + stringIdsOffset;
        }

        @Override
        public int size() {
            return stringIdsSize;
        }

        @Override
        public String get(int index) {
            // Reads the entry's data offset, then the length prefix at that offset, then reads the
            // string with that length.
            int offset = mainBuffer.readUInt(getItemOffset(index));
            DexDataReader reader = dataBuffer.subReader(offset);
            return reader.readString(reader.readLength());
        }

        @Override
        public String getOrNull(int index) {
            // -1 marks an absent index
            if (index == -1) {
                return null;
            }
            return get(index);
        }
    };

    public StringSectionList types = new StringSectionList() {
        @Override
        public int getItemOffset(int index) {
            if (index < 0 || index >= size()) {
                IndexErrors.fail("Invalid type index %d, not in "
                        + "[0, %d)", new Object[]{index, size()});
                return 0;
            }
            // Type id entries are 4 bytes, each holding a string index.
            return index * 4 + typeIdsOffset;
        }

        @Override
        public int size() {
            return typeIdsSize;
        }

        @Override
        public String get(int index) {
            int stringIndex = mainBuffer.readUInt(getItemOffset(index));
            // Resolved through getStrings(), so an override of it changes how type names are
            // looked up; the string index is range-checked by the string list.
            return (String) getStrings().get(stringIndex);
        }

        @Override
        public String getOrNull(int index) {
            // -1 marks an absent index
            if (index == -1) {
                return null;
            }
            return get(index);
        }
    };

    public SectionList protos = new SectionList() {
        @Override
        public int getItemOffset(int index) {
            if (index < 0 || index >= size()) {
                IndexErrors.fail("Invalid proto index %d, not in "
                        + "[0, %d)", new Object[]{index, size()});
                return 0;
            }
            // Proto id entries are 12 bytes.
            return index * 12 + protoIdsOffset;
        }

        @Override
        public int size() {
            return protoIdsSize;
        }

        @Override
        public ProtoRef get(int index) {
            return new ProtoRef(DexFile.this, index);
        }
    };

    public SectionList classes = new SectionList() {
        @Override
        public int getItemOffset(int index) {
            if (index < 0 || index >= size()) {
                IndexErrors.fail("Invalid class index %d, not in "
                        + "[0, %d)", new Object[]{index, size()});
                return 0;
            }
            // Class def entries are 32 bytes: index 2 with classDefsOffset 0x1000 gives 0x1040.
            return index * 32 + classDefsOffset;
        }

        @Override
        public int size() {
            return classDefsSize;
        }

        @Override
        public ClassDef get(int index) {
            // Unlike the other lists, the entry offset is computed here, so an out-of-range index
            // reaches IndexErrors.fail before the ClassDef is made.
            return new ClassDef(DexFile.this, getItemOffset(index), getHiddenApiClassOffset(index));
        }
    };

    public SectionList callSites = new SectionList() {

        @Override
        public int getItemOffset(int index) {
            // map item type 7: call site ids
            BufferTable item = findMapItem(7);
            // A missing section makes size() 0, so any index fails this check; each call scans the
            // map list twice, once above and once in size().
            if (index < 0 || index >= size()) {
                IndexErrors.fail("Invalid callsite index %d, not in "
                        + "[0, %d)", new Object[]{index, size()});
                return 0;
            }
            // The map entry's second field is the section offset and its first field, read by
            // size(), is the entry count; call site ids are 4 bytes each.
            return item.getSecondField() + index * 4;
        }

        @Override
        public int size() {
            BufferTable item = findMapItem(7);
            return item == null ? 0 : item.getFirstField();
        }

        @Override
        public CallSiteRef get(int index) {
            return new CallSiteRef(DexFile.this, index);
        }
    };

    public SectionList methodHandles = new SectionList() {

        @Override
        public int getItemOffset(int index) {
            // map item type 8: method handles
            BufferTable item = findMapItem(8);
            if (index < 0 || index >= size()) {
                IndexErrors.fail("Invalid method handle index "
                        + "%d, not in [0, %d)", new Object[]{index, size()});
                return 0;
            }
            // Method handle entries are 8 bytes.
            return item.getSecondField() + index * 8;
        }

        @Override
        public int size() {
            BufferTable item = findMapItem(8);
            return item == null ? 0 : item.getFirstField();
        }

        @Override
        public MethodHandleRef get(int index) {
            return new MethodHandleRef(DexFile.this, index);
        }
    };

    /**
     * Returns the first map entry whose getRootOffset() equals type, or null when none does;
     * nothing is cached.
     */
    public BufferTable findMapItem(int type) {
        for (BufferTable item : getMapItems()) {
            if (item.getRootOffset() == type) {
                return item;
            }
        }
        return null;
    }

    public List<BufferTable> getMapItems() {
        // The count is read once per call and entries are built on demand: entry 2 lies at
        // mapOffset + 4 + 24.
        final int count = dataBuffer.readUInt(mapOffset);
        return new IndexedList() {
            @Override
            public BufferTable getItem(int index) {
                return new BufferTable(DexFile.this, mapOffset + 4 + index * 12);
            }

            @Override
            public int size() {
                return count;
            }
        };
    }

    public final int getHiddenApiClassOffset(int index) {
        int hiddenApiOffset = getHiddenApiOffset();
        if (hiddenApiOffset == 0) {
            return 0;
        }

        // One 4-byte offset per class follows a 4-byte word, relative to the section start.
        // Example: a section at 0x3000 puts class 1's entry at 0x3008, and a stored 0x40 gives
        // 0x3040.
        int classTypeOffset = mainBuffer.readInt(hiddenApiOffset + 4 + index * 4);
        if (classTypeOffset == 0) {
            return 0;
        }
        return hiddenApiOffset + classTypeOffset;
    }

    public final int getHiddenApiOffset() {
        // The map is scanned only while the value is -1; after that the result, including 0 for no
        // section, is reused.
        if (cachedHiddenApiOffset == -1) {
            // map item type 0xF000: hidden API class data
            BufferTable hiddenApiSection = findMapItem(61440);
            if (hiddenApiSection != null) {
                cachedHiddenApiOffset = hiddenApiSection.getSecondField();
            } else {
                cachedHiddenApiOffset = 0;
            }
        }
        return cachedHiddenApiOffset;
    }

    /**
     * Overridable hook called from the constructor only when no container is passed in.
     */
    public DexContainer createContainer(int version) {
        return DexContainer.forVersion(version);
    }

    /**
     * bufOffset here is the header's absolute offset in buf, not the buffer start.
     */
    public int readHeaderVersion(byte[] buf, int bufOffset, boolean containerHeader) {
        return containerHeader
                ? DexReader.readVersion(buf, bufOffset)
                : DexHeaderReader.readVersion(buf, bufOffset);
    }

    /**
     * Added to bufOffset to position dataBuffer; it is called from the constructor.
     */
    public int getContainerOffset() {
        return 0;
    }

    public MethodInstructions createItemView(DexFile inner,
            EncodedMethod encodedMethod, int i) {
        return new MethodInstructions(inner, encodedMethod, i);
    }

    public StringSectionList getStrings() {
        return strings;
    }

    public StringSectionList getTypes() {
        return types;
    }

    public SectionList getProtoIds() {
        return protos;
    }

    public SectionList getCallSiteIds() {
        return callSites;
    }

    public SectionList getMethodHandleIds() {
        return methodHandles;
    }

    public SectionList getMethodIds() {
        return methods;
    }

    public SectionList getFieldIds() {
        return fields;
    }

    public SectionList getClassDefs() {
        return classes;
    }

    public ByteReader getDataBufferView() {
        return dataBuffer;
    }

    /**
     * Adds getOrNull; the strings and types lists map index -1 to null.
     */
    public static abstract class StringSectionList extends SectionList {

        public abstract Object getOrNull(int index);
    }

    /**
     * Raw AbstractList whose entries also expose their byte offset in the file through
     * getItemOffset.
     */
    public static abstract class SectionList extends AbstractList {

        public abstract int getItemOffset(int index);
    }

    public static class DexFormatException extends RuntimeException {
        public DexFormatException(String mess) {
            super(mess);
        }
    }

    /**
     * Returns a new set view on each call; its items come from getClassDefs and its size is
     * classDefsSize.
     */
    public Set<ClassDef> getClassDefSet() {
        return new IndexedSet() {
            @Override
            public ClassDef getItem(int index) {
                return (ClassDef) getClassDefs().get(index);
            }

            @Override
            public int size() {
                return classDefsSize;
            }
        };
    }

    /**
     * Reads a file with a container header from the start of the array, with header offset 0.
     */
    public DexFile(DexContainer container, byte[] mContents) {
        this(container, mContents, 0, true);
    }

    /**
     * Uses header offset 0; containerOffset is passed on as the main constructor's bufOffset.
     */
    public DexFile(DexContainer container, byte[] mContents, int containerOffset,
            boolean containerHeader) {
        this(container, mContents, containerOffset, containerHeader, 0);
    }
}
