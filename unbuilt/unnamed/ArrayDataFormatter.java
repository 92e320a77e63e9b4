/*
 * Writes an array instruction as a smali .array-data block: a header line with the element width,
 * then one indented line per element, then a closing .end array-data line.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ArrayDataFormatter extends BaseFormatter {
   public ArrayDataFormatter(FormatContext context, int position, ArrayInstruction instruction) {
      super(context, position, instruction);
   }

   @Override
   public boolean writeTo(SmaliWriter writer) throws IOException {
      ArrayInstruction arrayInstruction = (ArrayInstruction)this.instruction;
      int width = ((ArrayInstruction)this.instruction).getElementWidth();
      writer.write(".array-data ");
      writer.writeInt(((ArrayInstruction)this.instruction).getElementWidth());
      // Character code 10 is a newline; it ends the header line.
      writer.write(10);
      // Element lines are indented by 4, and the matching unindent after the loop restores the
      // previous level.
      writer.indent(4);
      List elements = arrayInstruction.getElements();
      Iterator iterator = elements.iterator();
      // Literal suffix: "t" for bytes, "s" for shorts.
      String suffix;
      if (width != 1) {
         if (width != 2) {
            suffix = "";
         } else {
            suffix = "s";
         }
      } else {
         suffix = "t";
      }

      // The loop's update step writes the newline, so each element, including the last, ends its
      // own line.
      for(; iterator.hasNext(); writer.write("\n")) {
         Number element = (Number)iterator.next();
         // Each element is written as a long followed by the suffix; for example, element 5 with
         // width 1 comes out as 5t.
         writer.writeLong(element.longValue());
         writer.write(suffix);
         // For width 8 the value goes on to writeWideValue. For width 4, writeIntLiteral runs only
         // when tryWriteCompactValue returns false. Widths 1 and 2 write nothing after the suffix.
         if (width == 8) {
            this.writeWideValue(writer, element.longValue());
         } else if (width == 4) {
            int intValue = element.intValue();
            if (!this.tryWriteCompactValue(writer, intValue)) {
               this.writeIntLiteral(writer, intValue);
            }
         }
      }

      writer.unindent(4);
      writer.write(".end array-data");
      // Returns true on every path that gets here.
      return true;
   }
}
