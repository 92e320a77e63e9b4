/*
 * Holds one encoder configuration: sizes, counts, a window type and references to lookup tables.
 * DEFAULTS is the preset instance; any other instance created with new keeps zero and null fields
 * plus empty holder objects. The static block fills in DEFAULTS, including nested ArrayHolder and
 * TableConfig objects whose tables come from EncoderTables.
 */
package unnamed;

public class EncoderParams {
    /**
     * This initializer runs before the static block, so DEFAULTS briefly has the zero and null
     * field values shown below.
     */
    public static final EncoderParams DEFAULTS = new EncoderParams();

    public int sampleRate = 0;

    public int frameSize = 0;

    public int channelCount = 0;

    public int bandCount = 0;

    public int[] bandOffsets = {0, 0, 0, 0};

    public short[] bandTable = null;

    public int windowType = 0;

    public int hopSize = 0;

    public int tableSize = 0;

    public int order = 0;

    public short[] tableA = null;

    public short[] tableB = null;

    public int[] intTable = null;

    public ArrayHolder arrayHolder = new ArrayHolder();

    public TableConfig tableConfig = new TableConfig();

    static {
        // Fills the preset after construction. Array fields are assigned by reference, so DEFAULTS
        // shares its tables with EncoderTables rather than copying them.
        DEFAULTS.sampleRate = 48000;
        DEFAULTS.frameSize = 120;
        DEFAULTS.channelCount = 21;
        DEFAULTS.bandCount = 21;
        DEFAULTS.bandOffsets = new int[]{0x6cc5, 0x0000, 0x1000, 0x2000};
        DEFAULTS.bandTable = EncoderTables.bandTable;
        DEFAULTS.windowType = 3;
        DEFAULTS.hopSize = 8;
        DEFAULTS.tableSize = 120;
        DEFAULTS.order = 11;
        DEFAULTS.tableA = EncoderTables.tableA;
        DEFAULTS.tableB = EncoderTables.tableB;
        DEFAULTS.intTable = EncoderTables.intTable;
        // Replaces the holder made by the field initializer; a fresh object is built, attached and
        // then filled in.
        ArrayHolder arrayHolder = new ArrayHolder();
        DEFAULTS.arrayHolder = arrayHolder;
        arrayHolder.size = 1920;
        arrayHolder.count = 3;
        arrayHolder.items = new TableItem[]{
                EncoderTables.firstItem,
                EncoderTables.secondItem,
                EncoderTables.thirdItem,
                EncoderTables.fourthItem,
        };
        arrayHolder.indices = EncoderTables.itemIndices;
        // As with arrayHolder, the initializer's TableConfig is replaced and the new one is
        // configured in place.
        TableConfig tableConfig = new TableConfig();
        DEFAULTS.tableConfig = tableConfig;
        tableConfig.size = 392;
        tableConfig.firstTable = EncoderTables.configFirstTable;
        tableConfig.secondTable = EncoderTables.configSecondTable;
        tableConfig.thirdTable = EncoderTables.configThirdTable;
    }
}
