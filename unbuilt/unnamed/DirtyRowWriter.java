/*
 * Writes selected rows of a RowTable as a single record. writeDirty builds a BitSet of row indices
 * from the schema context flags, either every row or only rows whose current value differs from
 * the original. writeRows then writes character code 35 once, followed by register, code 61, row
 * value and code 59 for each chosen row.
 */
package unnamed;

import java.io.IOException;
import java.util.BitSet;

public class DirtyRowWriter extends WriterBase {
   public final RegisterRangePrinter schema;
   public final RowTable rows;

   public DirtyRowWriter(RegisterRangePrinter schema, RowTable rows, int flags) {
      super(flags);
      this.schema = schema;
      this.rows = rows;
   }

   @Override
   public double getWeight() {
      return 100.1;
   }

   @Override
   public boolean writeDirty(SmaliWriter writer) throws IOException {
      int writeFlags = this.schema.context.flags;
      int rowCount = this.rows.getRowCount();
      BitSet bits = new BitSet(rowCount);
      // Flags 1 and 4 each select every row and 16 selects changed rows only; 1 takes precedence
      // over 4, and 4 over 16. With none of them set the BitSet stays empty, nothing is written,
      // and false is returned.
      if ((writeFlags & 1) != 0) {
         bits.set(0, rowCount);
      } else if ((writeFlags & 4) != 0) {
         bits.set(0, rowCount);
      } else if ((writeFlags & 16) != 0) {
         this.markChangedRows(bits, rowCount);
      }

      return this.writeRows(writer, bits);
   }

   /**
    * Rows are compared with equals, so a replaced but equal Row is not marked.
    */
   public final void markChangedRows(BitSet bits, int rowCount) {
      for(int i = 0; i < rowCount; ++i) {
         Row original = this.rows.getOriginal(i);
         Row current = this.rows.getCurrent(i);
         if (!original.equals(current)) {
            bits.set(i);
         }
      }

   }

   public final boolean writeRows(SmaliWriter writer, BitSet bits) throws IOException {
      int rowIndex = bits.nextSetBit(0);
      // No set bit means no output at all, not even the leading character, and false tells the
      // caller nothing was written.
      if (rowIndex < 0) {
         return false;
      } else {
         writer.write(35);

         while(rowIndex >= 0) {
            Row row = this.rows.getCurrent(rowIndex);
            this.schema.writeRegister(writer, rowIndex);
            writer.write(61);
            row.write(writer);
            writer.write(59);
            // Visits set indices in ascending order; for bits {2, 5} the rows are written as 2
            // then 5.
            rowIndex = bits.nextSetBit(rowIndex + 1);
         }

         return true;
      }
   }
}
