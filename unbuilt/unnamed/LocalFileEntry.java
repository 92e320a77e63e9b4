/*
 * Models a ZIP local file header; 30 is the fixed size of such a header. The CRC and both sizes
 * live either in the header fields or in an attached DataDescriptor. When a descriptor exists, the
 * getters read from it and the setters write to it while zeroing the matching header field.
 * syncDataDescriptor moves these values whenever the descriptor flag changes. The write methods
 * switch to zip64 storage for sizes that do not fit in 32 bits.
 */
package unnamed;

import java.io.InputStream;

public class LocalFileEntry extends ZipEntryBase {
   public DataDescriptor dataDescriptor;
   public CentralDirectoryEntry centralEntry;

   public LocalFileEntry() {
      super(30, HeaderType.LOCAL_FILE, 6);
   }

   /**
    * Returns null rather than an entry when isValid rejects the parsed header.
    */
   public static LocalFileEntry read(InputStream stream) {
      LocalFileEntry entry = new LocalFileEntry();
      entry.readFrom(stream);
      return entry.isValid() ? entry : null;
   }

   @Override
   public void setUsesDataDescriptor(boolean enabled) {
      // Acts when the flag differs or when the descriptor's presence disagrees with the requested
      // value. For example, the flag may already be set while no descriptor exists. In every other
      // case the call does nothing.
      if (enabled != this.usesDataDescriptor() || enabled == (this.getDataDescriptor() == null)) {
         super.setUsesDataDescriptor(enabled);
         this.syncDataDescriptor();
      }
   }

   @Override
   public void setUncompressedSize(long size) {
      DataDescriptor descriptor = this.getDataDescriptor();
      if (descriptor != null) {
         descriptor.setUncompressedSize(size);
         // The header field is zeroed because the real size is now held in the descriptor.
         this.writeUncompressedSize(0L);
      } else {
         this.writeUncompressedSize(size);
      }
   }

   public CentralDirectoryEntry getCentralDirectory() {
      return this.centralEntry;
   }

   public final long readCompressedSize() {
      // In zip64 mode the size comes from the zip64 data rather than the 32-bit header field.
      return this.hasZip64Sizes() ? this.getZip64CompressedSize() : this.readUInt32(this.getCompressedSizeOffset());
   }

   public DataDescriptor getDataDescriptor() {
      return this.dataDescriptor;
   }

   public final long readUncompressedSize() {
      return this.hasZip64Sizes() ? this.getZip64UncompressedSize() : this.readUInt32(this.getUncompressedSizeOffset());
   }

   public void copyHeaderFrom(CentralDirectoryEntry central) {
      // Only fields that are still zero are filled, so any values already set on this entry win
      // over the central directory's. The setters route their values into the descriptor when one
      // exists.
      if (this.getModifiedTime() == 0L) {
         this.setModifiedTime(central.getModifiedTime());
      }

      if (this.getCrc() == 0L) {
         this.setCrc(central.getCrc());
      }

      if (this.getUncompressedSize() == 0L) {
         this.setUncompressedSize(central.getUncompressedSize());
      }

      if (this.getCompressedSize() == 0L) {
         this.setCompressedSize(central.getCompressedSize());
      }

      if (this.getFlags().getValue() == 0) {
         this.getFlags().setValue(central.getFlags().getValue());
      }

   }

   @Override
   public long getCompressedSize() {
      // Reads prefer the descriptor whenever one is attached.
      DataDescriptor descriptor = this.getDataDescriptor();
      return descriptor != null ? descriptor.getCompressedSize() : this.readCompressedSize();
   }

   public void setCentralDirectory(CentralDirectoryEntry central) {
      this.centralEntry = central;
      if (central != null) {
         this.copyHeaderFrom(central);
      }

   }

   @Override
   public long getCrc() {
      DataDescriptor descriptor = this.getDataDescriptor();
      return descriptor != null ? descriptor.getCrc() : super.getCrc();
   }

   public final void writeCompressedSize(long size) {
      // Switches to zip64 when the entry is already zip64 or the size exceeds 32 bits. The header
      // field then holds -1, meaning all bits set, and the size is passed to updateZip64.
      if (this.isZip64() || ZipEntryBase.exceedsUInt32(size)) {
         this.enableZip64();
         this.writeInt(this.getCompressedSizeOffset(), -1);
         this.updateZip64(size);
      } else {
         this.writeUInt32(this.getCompressedSizeOffset(), size);
      }
   }

   public final void writeUncompressedSize(long size) {
      if (this.isZip64() || ZipEntryBase.exceedsUInt32(size)) {
         this.enableZip64();
         this.writeInt(this.getUncompressedSizeOffset(), -1);
         this.updateZip64(size);
      } else {
         this.writeUInt32(this.getUncompressedSizeOffset(), size);
      }
   }

   public final void writeCrc(long crc) {
      // Writes the header CRC directly, skipping the descriptor routing that the overridden setCrc
      // performs.
      super.setCrc(crc);
   }

   // Moves sizes and CRC between the header and the data descriptor when the flag changes.
   public void syncDataDescriptor() {
      DataDescriptor previous = this.dataDescriptor;
      if (this.usesDataDescriptor()) {
         if (previous == null) {
            // fromEntry receives the entry before its CRC and sizes are zeroed in the header.
            this.dataDescriptor = DataDescriptor.fromEntry(this);
            this.writeCrc(0L);
            this.writeCompressedSize(0L);
            this.writeUncompressedSize(0L);
         }

      } else {
         this.dataDescriptor = null;
         // Clearing the flag copies the descriptor's CRC and sizes back into the header fields.
         if (previous != null) {
            this.writeCrc(previous.getCrc());
            this.writeUncompressedSize(previous.getUncompressedSize());
            this.writeCompressedSize(previous.getCompressedSize());
         }

      }
   }

   @Override
   public long getUncompressedSize() {
      DataDescriptor descriptor = this.getDataDescriptor();
      return descriptor != null ? descriptor.getUncompressedSize() : this.readUncompressedSize();
   }

   @Override
   public void setCompressedSize(long size) {
      DataDescriptor descriptor = this.getDataDescriptor();
      if (descriptor != null) {
         descriptor.setCompressedSize(size);
         this.writeCompressedSize(0L);
      } else {
         this.writeCompressedSize(size);
      }
   }

   @Override
   public void setCrc(long crc) {
      DataDescriptor descriptor = this.getDataDescriptor();
      if (descriptor != null) {
         descriptor.setCrc(crc);
         this.writeCrc(0L);
      } else {
         this.writeCrc(crc);
      }
   }
}
