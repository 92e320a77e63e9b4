package unnamed;

/**
 * Represents the 3D position of a light source, with X, Y, and Z coordinates.
 *
 * This class is immutable and implements value semantics (equality is based on
 * coordinates).
 */
public final class LightPosition {
  public final float lightX;

  public final float lightY;

  public final float lightZ;

  public final float getLightX() {
    return this.lightX;
  }

  public final float getLightY() {
    return this.lightY;
  }

  public final float getLightZ() {
    return this.lightZ;
  }

  public LightPosition(float lightX, float lightY, float lightZ) {
    super();
    this.lightX = lightX;
    this.lightY = lightY;
    this.lightZ = lightZ;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof LightPosition)) return false;
    LightPosition that = (LightPosition) other;
    // Float.compare makes NaN equal to itself and keeps 0.0f and -0.0f apart, so equals stays
    // reflexive and matches hashCode.
    return Float.compare(lightX, that.lightX) == 0 &&
            Float.compare(lightY, that.lightY) == 0 &&
            Float.compare(lightZ, that.lightZ) == 0;
  }

  @Override
  public int hashCode() {
    // Float.hashCode hashes the same bits Float.compare tells apart, so equal positions always
    // hash alike; fields fold in x, y, z order.
    var result = Float.hashCode(lightX);
    result = 31 * result + Float.hashCode(lightY);
    result = 31 * result + Float.hashCode(lightZ);
    return result;
  }

  @Override
  public String toString() {
    return "LightPosition(x=" + lightX + ", y=" + lightY + ", z=" + lightZ + ")";
  }
}
