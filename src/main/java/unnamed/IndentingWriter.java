/*
 * Writer wrapper that prefixes every output line with indentLevel spaces and turns each '\n' into
 * the system line separator. Each write path ends in write(int), write(String,int,int) or
 * write(char[],int,int). These paths share atLineStart, so indentation is written just before the
 * first non-empty segment of a line rather than when the newline is written. indent and unindent
 * change the level, clamped at zero, and the change shows from the next line start. close and
 * flush pass straight to the wrapped writer.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public class IndentingWriter extends Writer {
   public final char[] spaces = new char[24];
   public final Writer out;
   public static final String LINE_SEPARATOR = System.getProperty("line.separator");
   public int indentLevel = 0;
   /**
    * Starts true so the very first output is indented as well.
    */
   public boolean atLineStart = true;

   public IndentingWriter(Writer out) {
      this.out = out;
   }

   /**
    * Clamped at zero, so unindenting past the margin, for example level 2 minus 4, leaves 0 rather
    * than a negative width.
    */
   public void unindent(int amount) {
      this.indentLevel -= amount;
      if (this.indentLevel < 0) {
         this.indentLevel = 0;
      }

   }

   /**
    * Goes through write(String) so newlines inside the slice are converted and indented too.
    */
   @Override
   public Writer append(CharSequence sequence, int start, int end) throws IOException {
      this.write(sequence.subSequence(start, end).toString());
      return this;
   }

   @Override
   public void close() throws IOException {
      this.out.close();
   }

   public void indent(int amount) {
      this.indentLevel += amount;
      if (this.indentLevel < 0) {
         this.indentLevel = 0;
      }

   }

   /**
    * Writes one space (code 32) per level straight to the wrapped writer, bypassing the line-start
    * tracking.
    */
   public void writeIndentation() throws IOException {
      for(int column = 0; column < this.indentLevel; ++column) {
         this.out.write(32);
      }

   }

   @Override
   public void flush() throws IOException {
      this.out.flush();
   }

   public final void writeSegment(String str, int offset, int length) throws IOException {
      // An empty segment skips indentation, so a bare newline leaves no trailing spaces on a blank
      // line.
      if (this.atLineStart && length > 0) {
         this.writeIndentation();
         this.atLineStart = false;
      }

      this.out.write(str, offset, length);
   }

   public final void writeCharSegment(char[] chars, int offset, int length) throws IOException {
      if (this.atLineStart && length > 0) {
         this.writeIndentation();
         this.atLineStart = false;
      }

      this.out.write(chars, offset, length);
   }

   @Override
   public void write(String str, int offset, int length) throws IOException {
      int end = offset + length;
      int start = offset;
      // pos starts at offset, so a zero length skips the loop and writes nothing.
      int pos = offset;

      // Writes each line separately so that every new line starts with indentation
      while (pos < end) {
         // indexOf searches to the end of the whole string, so a hit at or past end counts as no
         // newline in range.
         pos = str.indexOf(10, start);
         if (pos == -1 || pos >= end) {
            this.writeSegment(str, start, end - start);
            break;
         }

         this.writeSegment(str, start, pos - start);
         // The '\n' itself is replaced by the separator; for example "a\nb" at level 2 writes "
         // a", the separator, then "  b".
         this.out.write(LINE_SEPARATOR);
         this.atLineStart = true;
         start = pos + 1;
      }

   }

   @Override
   public Writer append(CharSequence sequence) throws IOException {
      this.write(sequence.toString());
      return this;
   }

   @Override
   public Writer append(char c) throws IOException {
      this.write(c);
      return this;
   }

   @Override
   public void write(char[] chars) throws IOException {
      this.write(chars, 0, chars.length);
   }

   @Override
   public void write(char[] chars, int offset, int length) throws IOException {
      // Scans one char at a time; the last segment, possibly empty, is written after the loop, and
      // the empty-segment check keeps that from adding indentation.
      int end = offset + length;
      int start = offset;
      int pos = offset;

      while (pos < end) {
         if (chars[pos] == '\n') {
            this.writeCharSegment(chars, start, pos - start);
            this.out.write(LINE_SEPARATOR);
            this.atLineStart = true;
            start = pos + 1;
            pos = start;
            continue;
         }

         pos++;
      }

      this.writeCharSegment(chars, start, pos - start);
   }

   @Override
   public void write(String str) throws IOException {
      this.write(str, 0, str.length());
   }

   @Override
   public void write(int c) throws IOException {
      // Code 10 is '\n' and becomes the line separator; any other char is indented first when it
      // opens a line.
      if (c == 10) {
         this.out.write(LINE_SEPARATOR);
         this.atLineStart = true;
      } else {
         if (this.atLineStart) {
            this.writeIndentation();
         }

         this.atLineStart = false;
         this.out.write(c);
      }

   }
}
