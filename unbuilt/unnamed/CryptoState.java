/*
 * Holds three byte arrays (4, 4 and 17 bytes) and eight scalar fields. copyFrom takes another
 * instance's values and clear resets them. The arrays are final, so both methods write into the
 * existing arrays, and references held elsewhere see the new contents.
 */
package unnamed;

public class CryptoState {
    public final byte[] ipAddress = new byte[4];
    public final byte[] netmask = new byte[4];
    public final byte[] macAddress = new byte[17];
    public short port = 0;
    public byte type = 0;
    public byte status = 0;
    public byte mode = 0;
    public byte version = 0;
    public byte level = 0;
    public byte reserved = 0;
    public byte count = 0;

    /**
     * Copies array contents, not references. A null state throws NullPointerException at the first
     * arraycopy.
     */
    public void copyFrom(CryptoState state) {
        System.arraycopy(state.ipAddress, 0, ipAddress, 0, 4);
        System.arraycopy(state.netmask, 0, netmask, 0, 4);
        System.arraycopy(state.macAddress, 0, macAddress, 0, 17);
        port = state.port;
        type = state.type;
        status = state.status;
        mode = state.mode;
        version = state.version;
        level = state.level;
        reserved = state.reserved;
        count = state.count;
    }

    public void clear() {
        // Each array goes to ArrayUtils.fill with a zero byte and its full length.
        ArrayUtils.fill(ipAddress, (byte)0, 4);
        ArrayUtils.fill(netmask, (byte)0, 4);
        ArrayUtils.fill(macAddress, (byte)0, 17);
        port = 0;
        type = 0;
        status = 0;
        mode = 0;
        version = 0;
        level = 0;
        reserved = 0;
        count = 0;
    }
}
