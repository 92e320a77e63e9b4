/*
 * Writes and reads a line-based index record: three numbers, a header count, then that many header
 * lines. writeIndex ends each value with byte 10, a newline, and writes one key:value line per
 * header value. readIndex takes strings from Z0() in the same order, parsing the first four as
 * int, long, long and int and passing each remaining line to fdc.b with the builder.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IndexCodec {
    public static final IndexCodec INSTANCE = new IndexCodec();


    public final co7 readIndex(cp0 source) {
        int modified = Integer.parseInt(source.Z0());
        long ingredientsCreated = Long.parseLong(source.Z0());
        long menuCreated = Long.parseLong(source.Z0());
        zn7.a headersBuilder = new zn7.a();
        // A non-numeric line throws NumberFormatException; a count of zero or less reads no header
        // lines.
        int numHeaders = Integer.parseInt(source.Z0());
        for (int i = 0; i < numHeaders; i++) {
            fdc.b(headersBuilder, source.Z0());
        }
        return new co7(modified, ingredientsCreated, menuCreated, headersBuilder.b(), null, null, 48, null);
    }

    public final void writeIndex(co7 index, zo0 sink) {
        sink.w1(index.d()).writeByte(10);
        sink.w1(index.f()).writeByte(10);
        sink.w1(index.g()).writeByte(10);
        Set requestsEntrySet = index.e().b().entrySet();
        // Counts values, not keys. For {A:[x,y], B:[z]} the count is 3 and the lines are A:x, A:y
        // and B:z, which is what readIndex loops over.
        int nRequests = 0;
        for (Map.Entry request : (Set<Map.Entry>) requestsEntrySet) {
            nRequests += ((List) request.getValue()).size();
        }
        sink.w1(nRequests).writeByte(10);
        for (Map.Entry requestOnLine : (Set<Map.Entry>) requestsEntrySet) {
            for (String header : (List<String>) requestOnLine.getValue()) {
                sink.B0((String) requestOnLine.getKey()).B0(":").B0(header).writeByte(10);
            }
        }

    }

}
