/*
 * Contract for converting a value type to and from float, with range bounds, a validity check and
 * snapping.
 */
package unnamed;

public interface FloatConverter {

    public boolean isValid(Object obj);

    public float getMaxFloat();

    public float getMinFloat();

    public Object fromFloat(float value);

    public float toFloat(Object obj);

    public Object toValueSnapped(float value, boolean snapToNearest);

}
