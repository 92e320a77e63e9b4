/*
 * Table chunk that owns a package list and registers it as its section. toString uses the
 * superclass format unless the chunk's type is TABLE.
 */
package unnamed;

public class PackageTable extends ChunkHeader {
    public final ItemList packages = new ItemList();

    public PackageTable() {
        super(ChunkType.TABLE.seqnum);
        addSection(packages);
    }

    public ItemList getPackages() {
        return packages;
    }

    @Override
    public String toString() {
        if (getType() != ChunkType.TABLE) {
            return super.toString();
        }
        return getClass().getSimpleName() + " {packageCount=" + getPackages() + "}";
    }
}
