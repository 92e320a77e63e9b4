package unnamed;

/** A {@link DimensionSpec.Entry} with a name, a width and a height. */
public final class NamedDimension extends DimensionSpec.Entry
{
    public final String name;

    public final int width;

    public final int height;

    /**
     * Values are stored as given, with no null or range checks.
     */
    public NamedDimension(String name, int width, int height)
    {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public final String getName()
    {
        return name;
    }

    public final int getWidth()
    {
        return width;
    }
}
