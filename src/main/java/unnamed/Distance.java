/*
 * Immutable record of a measured span: two end points, a numeric value, an Orientation and two
 * optional sides. equals and hashCode both read all eight fields, so two instances built from the
 * same arguments are interchangeable as map keys or set members.
 */
package unnamed;

public final class Distance {
   /**
    * Coordinates and value are stored exactly as passed; nothing here ties value to the distance
    * between the two points.
    */
   public final float startX;
   public final float startY;
   public final float endX;
   public final float endY;
   public final float value;
   public final Orientation type;
   /**
    * Either edge may be null; hashCode maps a null edge to 0, and equals counts two nulls as
    * equal.
    */
   public final Side primaryEdge;
   public final Side secondaryEdge;

   public final float getStartX() {
      return this.startX;
   }

   public final float getStartY() {
      return this.startY;
   }

   public final float getEndX() {
      return this.endX;
   }

   public final float getEndY() {
      return this.endY;
   }

   public final float getValue() {
      return this.value;
   }

   public final Orientation getType() {
      return this.type;
   }

   public final Side getPrimaryEdge() {
      return this.primaryEdge;
   }

   public final Side getSecondaryEdge() {
      return this.secondaryEdge;
   }

   public Distance(float startX, float startY, float endX, float endY, float value, Orientation type, Side primaryEdge, Side secondaryEdge) {
      this.startX = startX;
      this.startY = startY;
      this.endX = endX;
      this.endY = endY;
      this.value = value;
      this.type = type;
      this.primaryEdge = primaryEdge;
      this.secondaryEdge = secondaryEdge;
   }

   @Override
   public String toString() {
      return "Distance(startX=" + this.startX + ", startY=" + this.startY + ", endX=" + this.endX + ", endY=" + this.endY + ", value=" + this.value + ", type=" + this.type + ", primaryEdge=" + this.primaryEdge + ", secondaryEdge=" + this.secondaryEdge + ")";
   }

   @Override
   public int hashCode() {
      // Float.hashCode uses the same bit pattern that Float.compare tests in equals, so 0.0f and
      // -0.0f hash and compare as different, while two NaN values match.
      int startXHash = Float.hashCode(this.startX);
      int startYHash = Float.hashCode(this.startY);
      int endXHash = Float.hashCode(this.endX);
      int endYHash = Float.hashCode(this.endY);
      int valueHash = Float.hashCode(this.value);
      int typeHash = this.type.hashCode();
      Side edge = this.primaryEdge;
      int secondaryHash = 0;
      int primaryHash;
      if (edge == null) {
         primaryHash = 0;
      } else {
         primaryHash = edge.hashCode();
      }

      edge = this.secondaryEdge;
      if (edge != null) {
         secondaryHash = edge.hashCode();
      }

      // Fold with multiplier 31 in field order; secondaryHash is the only term added unscaled, so
      // with every other hash 0 the result is secondaryHash itself.
      return ((((((startXHash * 31 + startYHash) * 31 + endXHash) * 31 + endYHash) * 31 + valueHash) * 31 + typeHash) * 31 + primaryHash) * 31 + secondaryHash;
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof Distance)) {
         return false;
      } else {
         Distance other = (Distance)object;
         if (Float.compare(this.startX, other.startX) != 0) {
            return false;
         } else if (Float.compare(this.startY, other.startY) != 0) {
            return false;
         } else if (Float.compare(this.endX, other.endX) != 0) {
            return false;
         } else if (Float.compare(this.endY, other.endY) != 0) {
            return false;
         } else if (Float.compare(this.value, other.value) != 0) {
            return false;
         } else if (this.type != other.type) {
            return false;
         } else if (this.primaryEdge != other.primaryEdge) {
            return false;
         } else {
            return this.secondaryEdge == other.secondaryEdge;
         }
      }
   }
}
