/*
 * A fixed-layout typed value held in its byte array (getData2) starting at offset: an unsigned
 * 16-bit size, a type byte at offset + 3 and a 32-bit data word at offset + 4. The node can also
 * keep a ReferenceHandle registered on a string pool entry, so that entry can read and rewrite the
 * data word. onPoolAttached and refreshReference link this handle only for the STRING type.
 * Accessors turn the data into objects or text using the type, the nearest ancestor string pool or
 * the package block.
 */
package unnamed;

public abstract class ValueNode extends ByteArrayContent implements TypedValue2 {
   public final int offset;
   /**
    * Handle currently registered on a pool entry, or null when the node is unlinked.
    */
   public ReferenceHandle reference;

   public ValueNode(int size, int offset) {
      super(size);
      this.offset = offset;
      // Writes countBytes() minus offset into the size field, so the field matches the bytes that
      // super allocated.
      this.writeSize();
   }

   public final void unlinkReference() {
      ReferenceHandle handle = this.reference;
      if (handle != null) {
         // Cleared before release, so the node stops holding the handle even when no pool is
         // found.
         this.reference = null;
         this.releaseReference(handle);
      }

   }

   /**
    * Peeks the size field without consuming input: the reader is restored so that super.readBytes
    * reads the whole record. The stored size is returned even when the buffer was widened. For
    * example, a stored 4 with at least 8 bytes available sizes the buffer to offset + 8 and still
    * returns 4.
    */
   public final int readSize(ChunkReader reader) {
      int position = reader.getPosition();
      int offset = this.offset;
      reader.skip(offset);
      int size = reader.readUnsignedShort();
      // A stored size below the header size is widened when enough bytes follow.
      int readSize = size >= 8 || reader.available() < 8 ? size : 8;
      reader.seek(position);
      this.setSize(offset + readSize, false);
      return size;
   }

   public final void linkStringReference() {
      StringPool pool = this.findStringPool();
      // Read-only pools are skipped, leaving any existing handle in place.
      if (pool != null && !pool.isReadOnly()) {
         this.linkReference(pool);
      }

   }

   public final void linkReference(StringPool pool) {
      // The data word serves as the entry index; if there is no such entry, any old handle is
      // dropped.
      ResourceEntry entry = pool.getEntry(this.getData());
      if (entry == null) {
         this.unlinkReference();
      } else {
         // The old handle is released first, so only the new observer stays held.
         if (this.reference != null) {
            this.unlinkReference();
         }

         ValueNode.Observer observer = new ValueNode.Observer(this);
         this.reference = observer;
         entry.addReference(observer);
      }
   }

   public final void writeSize() {
      int offset = this.offset;
      int size = this.countBytes() - offset;
      // The cast keeps the low 16 bits, which getSize reads back as unsigned.
      Child.writeShort(this.getData2(), offset, (short)size);
   }

   public void resize(int size) {
      // This size excludes the offset; the size field is rewritten to match.
      this.setSize(this.offset + size, false);
      this.writeSize();
   }

   public void setData(int value) {
      // Does not touch the reference; refreshReference re-links it against the new data.
      Child.writeInt(this.getData2(), this.offset + 4, value);
   }

   @Override
   public void readBytes(ChunkReader reader) {
      int size = this.readSize(reader);
      super.readBytes(reader);
      // A short record is normalized to the 8-byte layout and its size field rewritten, so a
      // stored 4 reads back as 8.
      if (size < 8) {
         this.setSize(this.offset + 8, false);
         this.writeSize();
      }

   }

   public StringPool findStringPool() {
      // The nearest PoolOwner ancestor wins, even if its pool is null.
      for (Child parent = this.getParent(); parent != null; parent = parent.getParent()) {
         if (parent instanceof PoolOwner) {
            return ((PoolOwner)parent).getStringPool();
         }
      }

      return null;
   }

   @Override
   public NameContext getNameContext() {
      ContextProvider provider = this.getContextProvider();
      if (provider != null) {
         return provider.getScope();
      }

      return null;
   }

   @Override
   public AttributeType getType() {
      return AttributeType.fromByte(this.getTypeByte());
   }

   @Override
   public int getData() {
      return Child.readInt(this.getData2(), this.offset + 4);
   }

   public void onPoolAttached(TableStringPool pool) {
      // Unlike refreshReference, this links without checking whether the pool is read-only.
      if (this.getType() == AttributeType.STRING) {
         this.linkReference(pool);
      }

   }

   /**
    * Returns null when there is no name context or the context has no parser.
    */
   public PackageBlock findPackageBlock(int id) {
      NameContext context = this.getNameContext();
      if (context == null) {
         return null;
      }

      ArscParser parser = context.getParser();
      if (parser == null) {
         return null;
      }

      return parser.findPackageBlock(context, id);
   }

   public void refreshReference() {
      if (this.getType() == AttributeType.STRING) {
         this.linkStringReference();
      } else {
         this.unlinkReference();
      }

   }

   public void onRemoved() {
      this.unlinkReference();
   }

   public void releaseReference(ReferenceHandle handle) {
      StringPool pool = this.findStringPool();
      if (pool == null) {
         return;
      }

      pool.removeReference(handle);
   }

   public int getSize() {
      // Masked to unsigned, so a stored 0xFFFF reads as 65535 rather than -1.
      return Child.readShort(this.getData2(), this.offset) & '\uffff';
   }

   public byte getTypeByte() {
      return this.getData2()[this.offset + 3];
   }

   public Object getValueObject() {
      AttributeType type = this.getType();
      if (type == AttributeType.STRING) {
         return this.getStringValue();
      }

      if (type == AttributeType.BOOLEAN) {
         return this.getBoolean();
      }

      // DEC and HEX return the raw data int, FLOAT goes through getFloat, and any other type gives
      // null.
      if (type != AttributeType.DEC && type != AttributeType.HEX) {
         if (type == AttributeType.FLOAT) {
            return this.getFloat();
         }

         return null;
      }

      return this.getData();
   }

   public String getValueText(boolean strict) {
      AttributeType type = this.getType();
      if (type == null) {
         return null;
      }

      // Reference types are resolved to names before the string check.
      if (type.isReferenceType()) {
         return this.resolveReferenceName(type, strict);
      }

      if (type == AttributeType.STRING) {
         return this.getStringValue();
      }

      return NameTables.formatData(type, this.getData());
   }

   public String getValueText() {
      return this.getValueText(true);
   }

   public boolean getBoolean() {
      return this.getData() != 0;
   }

   public String getStringValue() {
      ResourceEntry entry = this.getStringEntry();
      if (entry != null) {
         String text = entry.getText();
         // A found entry with no text gives an empty string, while a missing entry gives null.
         return text == null ? "" : text;
      }

      return null;
   }

   public ResourceEntry getStringEntry() {
      if (this.getType() != AttributeType.STRING) {
         return null;
      }

      StringPool pool = this.findStringPool();
      if (pool == null) {
         return null;
      }

      return pool.getEntry(this.getData());
   }

   public final String resolveReferenceName(AttributeType type, boolean strict) {
      int data = this.getData();
      // Data 0 is formatted directly, without any package block lookup.
      if (data == 0) {
         return NameTables.formatValue(null, type, data);
      }

      PackageBlock block = this.getPackageBlock();
      // In strict mode, having neither a package block nor a name context is reported and yields
      // null; non-strict mode falls through to a default name.
      if (strict && block == null && this.getNameContext() == null) {
         ArgumentError.report("Parent package block is null");
         return null;
      }

      if (block != null && block.isLoaded()) {
         return block.resolveName(this.getNameContext(), type);
      }

      // Also reached when the block exists but is not loaded; the flag tells REFERENCE apart from
      // other reference types.
      return NameTables.defaultNameFor(type == AttributeType.REFERENCE, data);
   }

   @Override
   public String toString() {
      String result;
      // With a name context the text is TYPE:hexdata followed by the value text; otherwise it is a
      // raw dump of the fields.
      if (this.getNameContext() != null) {
         StringBuilder builder = new StringBuilder();
         builder.append(this.getType());
         builder.append(':');
         builder.append(HexUtils.intToHex(this.getData()));
         builder.append(' ');
         builder.append(this.getValueText());
         result = builder.toString();
      } else {
         StringBuilder builder = new StringBuilder();
         // The size is shown only when it differs from the 8-byte layout.
         if (this.getSize() != 8) {
            builder.append("size=");
            builder.append(this.getSize());
            builder.append(", ");
         }

         builder.append("type=");
         AttributeType type = this.getType();
         if (type != null) {
            builder.append(type);
         } else {
            // Type bytes that map to no AttributeType print as hex.
            builder.append(HexUtils.byteToHex(this.getTypeByte()));
         }

         builder.append(", data=");
         int data = this.getData();
         if (type == AttributeType.STRING) {
            ResourceEntry entry = this.getStringEntry();
            if (entry != null) {
               builder.append(entry.toDebugString());
            } else {
               builder.append(HexUtils.intToHex(data));
            }
         } else {
            builder.append(HexUtils.intToHex(data));
         }

         result = builder.toString();
      }

      return result;
   }

   /**
    * Handle given to a string pool entry; its reads and writes go straight to the owner's data
    * word.
    */
   public static class Observer implements ReferenceHandle {
      public final ValueNode owner;

      public Observer(ValueNode owner) {
         this.owner = owner;
      }

      @Override
      public Child castOwner(Class cls) {
         Child node = this.owner;
         if (cls.isInstance(node)) {
            return node;
         }

         // Falls back to the nearest ancestor of the requested class.
         return (Child)node.findAncestor(cls);
      }

      @Override
      public int get() {
         return this.owner.getData();
      }

      @Override
      public void setValue(int value) {
         this.owner.setData(value);
      }
   }
}
