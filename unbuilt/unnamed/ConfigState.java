/*
 * Holds mutable public configuration fields behind many overlapping accessors. Several getters and
 * setters read or write the same field, and some treat an int field as a boolean.
 */
package unnamed;

public final class ConfigState {
   public Config config;
   public boolean enabled;
   public int count;
   public int index;
   public int width;
   public int height;
   public int depth;
   public int flags;
   public int offset;
   public int[] values;

   /**
    * getWidth and getWidth2 through getWidth7 all return this one field. The seven width setters
    * all write it, so a change made through any of them shows in every getter.
    */
   public int getWidth() {
      return this.width;
   }

   /**
    * Treats depth as a flag, so any non-zero value, negative included, gives true. getDepth2
    * returns the raw number.
    */
   public boolean getDepth() {
      return this.depth != 0;
   }

   /**
    * hasFlags, getFlags and getFlags2 all give the same answer: true for any non-zero flags.
    */
   public boolean hasFlags() {
      return this.flags != 0;
   }

   public int getOffset() {
      return this.offset;
   }

   public int getWidth2() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   /**
    * Returns the stored array reference itself, not a copy. Changes made by the caller therefore
    * show in this object, and setValues stores its argument the same way.
    */
   public int[] getValues() {
      return this.values;
   }

   public int getWidth3() {
      return this.width;
   }

   public int getDepth2() {
      return this.depth;
   }

   public int getHeight2() {
      return this.height;
   }

   public int getWidth4() {
      return this.width;
   }

   public boolean getFlags() {
      return this.flags != 0;
   }

   public int getWidth5() {
      return this.width;
   }

   public int getWidth6() {
      return this.width;
   }

   public boolean hasHeight() {
      return this.height != 0;
   }

   public boolean getDepth3() {
      return this.depth != 0;
   }

   public int getWidth7() {
      return this.width;
   }

   public boolean getFlags2() {
      return this.flags != 0;
   }

   public int getHeight3() {
      return this.height;
   }

   public void setHeight(int value) {
      this.height = value;
   }

   public void setValues(int[] value) {
      this.values = value;
   }

   public void setWidth(int value) {
      this.width = value;
   }

   public void setDepth(int value) {
      this.depth = value;
   }

   public void setHeight2(int value) {
      this.height = value;
   }

   public void setWidth2(int value) {
      this.width = value;
   }

   /**
    * The boolean setters store 1 for true and 0 for false. A boolean read then gives back the same
    * value, and an int read gives 1 or 0.
    */
   public void setFlags(boolean value) {
      this.flags = value ? 1 : 0;
   }

   public void setWidth3(int value) {
      this.width = value;
   }

   public void setWidth4(int value) {
      this.width = value;
   }

   public void setHeight4(boolean value) {
      this.height = value ? 1 : 0;
   }

   public void setDepth2(boolean value) {
      this.depth = value ? 1 : 0;
   }

   public void setWidth5(int value) {
      this.width = value;
   }

   public void setFlags3(boolean value) {
      this.flags = value ? 1 : 0;
   }

   public void setHeight5(int value) {
      this.height = value;
   }

   /**
    * This is stricter than hasHeight, which accepts any non-zero value. For example, height 2
    * makes hasHeight true but this method false.
    */
   public boolean isHeightSet() {
      return this.height == 1;
   }

   /**
    * Overloads setHeight(int) by argument type. The boolean form stores 1 or 0 rather than a size.
    */
   public void setHeight(boolean value) {
      this.height = value ? 1 : 0;
   }

   public void setWidth6(int value) {
      this.width = value;
   }

   public void setDepth3(boolean value) {
      this.depth = value ? 1 : 0;
   }

   public void setFlags4(boolean value) {
      this.flags = value ? 1 : 0;
   }

   public void setOffset(int value) {
      this.offset = value;
   }

   public void setWidth8(int value) {
      this.width = value;
   }
}
