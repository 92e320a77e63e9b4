/*
 * Keeps a resource reference in the element's byte data: a short at offset 0, flags read at offset
 * 2, a type byte at 3 and an int at 4. The target id comes from offset 0 when the indirect flag is
 * set, and from the int otherwise. It resolves through the ResourceTable of the nearest
 * ContextProvider ancestor. A ReferenceBinding listener on the target entry lets that entry read
 * and rewrite the id. setTarget detaches the old listener, stores the new id, then tries to bind
 * again.
 */
package unnamed;

public abstract class ResourceReferenceElement extends ByteArrayContent {
   public ReferenceHandle reference;

   public ResourceReferenceElement(int offset) {
      super(offset);
      this.storeLength();
      // The int starts at -1, which findResource treats as no target for a direct reference.
      Child.writeInt(this.getData2(), 4, -1);
   }

   private void detachReference() {
      ReferenceHandle handle = this.reference;
      if (handle == null) {
         return;
      }
      this.reference = null;

      ResourceEntry target = this.getTarget();
      if (target == null) {
         return;
      }

      target.removeListener(handle);
   }

   private void storeLength() {
      int length = this.getLength2();
      // Data of a single byte has no room for the short, so nothing is stored.
      if (length > 1) {
         Child.writeShort(this.getData2(), 0, (short)length);
      }
   }

   private ResourceTable findTable() {
      for(Child child = this.getParent(); child != null; child = child.getParent()) {
         if (child instanceof ContextProvider) {
            return ((ContextProvider)child).getDispatcher();
         }
      }

      return null;
   }
   /**
    * A binding is made only when a table is found and it is not yet loaded; otherwise nothing
    * changes.
    */
   private void resolveReference() {
      ResourceTable table = this.findTable();
      if (table == null) {
         return;
      }
      if (table.isLoaded()) {
         return;
      }
      ResourceEntry entry = table.getEntry(this.getTargetId());
      this.setReferenceTarget(entry);
   }

   public void setTarget(int targetId) {
      if (targetId == this.getTargetId()) {
         return;
      }
      // Detaching comes first because it finds the old entry through the current id, which
      // setTargetRaw then replaces.
      detachReference();
      setTargetRaw(targetId);
      resolveReference();
   }

   /**
    * Stores the id without touching listeners; ReferenceBinding.setValue goes through here.
    */
   public void setTargetRaw(int targetId) {
      this.storeTarget(targetId, this.isIndirect());
   }

   public final void storeTarget(int targetId, boolean isIndirect) {
      if (isIndirect) {
         Child.writeId(this.getData2(), 0, targetId);
      } else {
         setData(targetId);
      }
   }

   @Override
   public void writeTo(ChunkReader writer) {
      int startPos = writer.getPosition();
      writer.writeBytes(this.getData2());
      if (this.isIndirect()) {
         return;
      }

      // a direct reference rereads its size and writes the resized data again
      writer.setPosition(startPos);
      // The int at the start position is read back and passed to resizeInternal before the data is
      // written again.
      int payloadSize = writer.readInt();
      resizeInternal(payloadSize, false);
      writer.writeBytes(this.getData2());
   }

   public int getData() {
      return Child.readInt(this.getData2(), 4);
   }
   public String getName() {
      Utf8TextBuffer textEntry = getTarget();
      return textEntry != null ? textEntry.getText() : null;
   }

   public int getTargetId() {
      int value = 0;
      if (this.isIndirect()) {
         value = Child.readId(this.getData2(), 0);
      } else {
         value = this.getData();
      }

      return value;
   }

   public ResourceEntry getTarget() {
      return this.findResource(this.getTargetId());
   }

   public int getLength2() {
      return this.getData2().length;
   }

   /**
    * A negative id, such as the initial -1, or the lack of a ContextProvider ancestor gives null.
    */
   public final ResourceEntry findResource(int resId) {
      if (resId < 0) {
         return null;
      } else {
         ResourceTable table = this.findTable();
         if (table == null) {
            return null;
         } else {
            ResourceEntry entry = table.getEntry(resId);

            return entry;
         }
      }
   }

   public byte getType() {
      return this.getData2()[3];
   }

   /**
    * The four flag getters read offset 2 with a second argument of 0 for public, 1 for private, 2
    * for pinned and 3 for indirect.
    */
   public boolean isIndirect() {
      return Child.readFlag(this.getData2(), 2, 3);
   }

   public boolean isPublic() {
      return Child.readFlag(this.getData2(), 2, 0);
   }

   public boolean isPrivate() {
      return Child.readFlag(this.getData2(), 2, 1);
   }

   public boolean isPinned() {
      return Child.readFlag(this.getData2(), 2, 2);
   }

    /**
     * Casts the package's entry to ResourceMap. A missing entry only clears the field; otherwise
     * the old binding is removed from this entry and a new one is added.
     */
    public void linkFromTable(ResourcePackage resourcePackage) {

      ResourceMap entry = (ResourceMap) resourcePackage.getEntry(this.getTargetId());
      if (entry == null) {
        this.reference = null;
        return;
      }

      ReferenceHandle previous = this.reference;
      if (previous != null) {
        entry.removeListener(previous);
      }

      this.reference = new ResourceReferenceElement.ReferenceBinding(this);
      entry.addListener(this.reference);
   }

   /**
    * Any current binding is detached first, so a null entry leaves the element unbound.
    */
   public final void setReferenceTarget(ResourceEntry entry) {
      detachReference();
      if (entry == null) {
         return;
      }

      reference = new ReferenceBinding(this);
      entry.addListener(reference);
   }

   public void detachListener() {
      this.detachReference();
   }

   public int getSmallId() {
      if (getLength2() < 2) {
         return 0;
      } else {
         short value = Child.readShort(this.getData2(), 0);
         // The mask reads the short as unsigned, so stored bits 0xFFFF give 65535, not -1.
         return value & 0xFFFF;
      }
   }

   public void setPublicFlag(boolean value) {
      Child.writeFlag(this.getData2(), 2, 0, value);
   }

   /**
    * set the data
    * @param data
    */
   public void setData(int data) {
      Child.writeInt(this.getData2(), 4, data);
   }

   public static class ReferenceBinding implements ReferenceHandle {
      public final ResourceReferenceElement owner;

      public ReferenceBinding(ResourceReferenceElement owner) {
         this.owner = owner;
      }

      @Override
      public Child asType(Class other) {
         ResourceReferenceElement self = owner;
         // Returns the owner when it is an instance of the class, otherwise the ancestor that
         // findAncestor returns.
         return other.isInstance(self) ? self : (Child) self.findAncestor(other);
      }

      @Override
      public void setValue(int targetId) {
         owner.setTargetRaw(targetId);
      }

      @Override
      public int get() {
         return owner.getTargetId();
      }
   }
}
