/*
 * Three parse settings, with ordinals in declared order: LENIENT, LEGACY_STRICT, STRICT.
 */
package unnamed;

public enum ParseMode {

    LENIENT, LEGACY_STRICT, STRICT;

    ParseMode() {
    }

}
