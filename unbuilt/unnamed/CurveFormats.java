/*
 * Provides a fixed, ordered list of three CurveFormat values (uncompressed, then ANSI X9.62
 * compressed prime, then char2) through a static field and its getter.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class CurveFormats {

    public static final List<CurveFormat> CURVE_FORMATS = CollectionsKt
            .listOf(
                    CurveFormat.UNCOMPRESSED,
                    CurveFormat.ANSIX962_COMPRESSED_PRIME,
                    CurveFormat.ANSIX962_COMPRESSED_CHAR2
    );

    public static final List<CurveFormat> getCurveFormats() {
        return CURVE_FORMATS;
    }
}
