/*
 * Writes an .array-data block to out: a header line carrying the value of k() on f, then one line
 * per element of v(), then .end array-data, returning true. The size read from k() decides each
 * element's suffix and which extra call follows the element's value.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public class ArrayDataFormatter2 extends gj5 {
    public ArrayDataFormatter2(p27 method, int codeOffset, hw instr) {
        super(method, codeOffset, instr);
    }

    @Override
    public boolean g(y30 out) throws IOException {
        int size = ((hw) f).k();

        out.write(".array-data ");
        out.N0(((hw) f).k());
        out.write('\n');
        out.O(4);


        List<? extends Number> arrayElements = ((hw) f).v();

        String arrayElementSuffix = "";
        // Sizes 1 and 2 get the suffixes t and s; every other size gets an empty suffix.
        switch (size) {
            case 1: {
                arrayElementSuffix = "t";
                break;
            }
            case 2: {
                arrayElementSuffix = "s";
                break;
            }
        }
        for (Number arrayElement: arrayElements){
            out.O0(arrayElement.longValue());
            out.write(arrayElementSuffix);
        // Size 8 also passes the long value to s. Size 4 tries C first and calls x only when C
        // returns false. Other sizes add nothing before the newline.
        if (size == 8) s(out, arrayElement.longValue());
        else if (size == 4) {
                int element = arrayElement.intValue();
                if (!C(out, element)) {
                    x(out, element);
                }
            }
        out.write("\n");
        }
        out.C(4);
        out.write(".end array-data");

        return true;
    }
}
