/*
 * Exposes a shared INSTANCE whose switchColors returns an i5b of eight colors. Each bit of
 * $default, from 0x1 for checkedThumbColor to 0x80 for disabledTrackColor, marks an argument to
 * replace with a scheme color. The three checked colors pick between two sources by
 * f77.a_4.d(composer, 6). The result is taken from composer.f() and rebuilt when a color argument
 * is flagged as changed or when that value equals sc2.a_4.a().
 */
package unnamed;

/**
 * Contains default values used by [Switch].
 */
public final class SwitchDefaults {
    public final static SwitchDefaults INSTANCE = new SwitchDefaults();

    public final i5b switchColors(long checkedThumbColor, long checkedTrackColor, long checkedTrackBorderColor, long uncheckedThumbColor, long uncheckedTrackColor, long uncheckedTrackBorderColor, long disabledThumbColor, long disabledTrackColor, sc2 composer, final int $changed, int $default) {
        // Bit 0x1 replaces checkedThumbColor with u() of the scheme chosen by the branch. Each
        // branch passes a different constant to composer.X, and composer.M follows whichever
        // branch ran.
        if (($default & 1) != 0) {
            ox1 colorScheme;
            if (f77.a_4.d(composer, 6)) {
                composer.X(-437740186);
                colorScheme = (ox1) composer.C(qx1.d());
            } else {
                composer.X(-437738970);
                colorScheme = f77.a_4.a(composer, 6);
            }
            checkedThumbColor = colorScheme.u();
            composer.M();
        }
        if (($default & 2) != 0) {
            if (f77.a_4.d(composer, 6)) {
                composer.X(-437735832);
                checkedTrackColor = hl1.l(((ox1) composer.C(qx1.d())).B(), 0.38f, 0f, 0f, 0f, 14, null);
            } else {
                composer.X(-437734552);
                checkedTrackColor = f77.a_4.a(composer, 6).x();
            }
            composer.M();
        }
        if (($default & 4) != 0) {
            if (f77.a_4.d(composer, 6)) {
                composer.X(-437731484);
                checkedTrackBorderColor = ((ox1) composer.C(qx1.d())).V();
            } else {
                composer.X(-437730322);
                checkedTrackBorderColor = f77.a_4.a(composer, 6).d();
            }
            composer.M();
        }
        // Bits 0x8 to 0x80 take their color from f77.a_4.a(composer, 6) alone, with no branch and
        // no X/M pair.
        if (($default & 8) != 0) {
            uncheckedThumbColor = f77.a_4.a(composer, 6).f();
        }
        if (($default & 0x10) != 0) {
            uncheckedTrackColor = f77.a_4.a(composer, 6).L();
        }
        if (($default & 0x20) != 0) {
            uncheckedTrackBorderColor = f77.a_4.a(composer, 6).O();
        }
        if (($default & 0x40) != 0) {
            disabledThumbColor = f77.a_4.a(composer, 6).i();
        }
        if (($default & 0x80) != 0) {
            disabledTrackColor = f77.a_4.a(composer, 6).l();
        }
        // zc2.n here and zc2.m before returning are both guarded by zc2.k(), so they run as a
        // pair.
        if (zc2.k()) {
            zc2.n(-1855202051, $changed, -1, "top.yukonga.miuix.kmp.basic.SwitchDefaults.switchColors (Switch.kt:238)");
        }
        // Each argument owns a 3-bit field in $changed, at masks 0xe, 0x70, 0x380 and so on,
        // shifting by 3. For checkedThumbColor, field 0x4 gives 0x4^0x6 = 2, not above 4, so
        // composer.i is skipped and (changed & 0x6) == 0x4 sets invalidate. Field 0 gives 6, above
        // 4, so composer.i(checkedThumbColor) decides. Field 0x2 gives 4 and fails both tests.
        boolean invalidate = ((($changed & 0xe) ^ 0x6) > 4 && composer.i(checkedThumbColor)) || ($changed & 0x6) == 0x4;
        // Here | binds tighter than ||, but every term still joins as a plain or, so any one
        // argument can set invalidate.
        invalidate = invalidate | ((($changed & 0x70) ^ 0x30) > 32 && composer.i(checkedTrackColor)) || ($changed & 0x30) == 0x20;
        invalidate = invalidate | ((($changed & 0x380) ^ 0x180) > 256 && composer.i(checkedTrackBorderColor)) || ($changed & 0x180) == 0x100;
        invalidate = invalidate | ((($changed & 0x1c00) ^ 0xc00) > 2048 && composer.i(uncheckedThumbColor)) || ($changed & 0xc00) == 0x800;
        invalidate = invalidate | ((($changed & 0xe000) ^ 0x6000) > 16384 && composer.i(uncheckedTrackColor)) || ($changed & 0x6000) == 0x4000;
        invalidate = invalidate | ((($changed & 0x70000) ^ 0x30000) > 131072 && composer.i(uncheckedTrackBorderColor)) || ($changed & 0x30000) == 0x20000;
        invalidate = invalidate | ((($changed & 0x380000) ^ 0x180000) > 1048576 && composer.i(disabledThumbColor)) || ($changed & 0x180000) == 0x100000;
        invalidate = invalidate | ((($changed & 0x1c00000) ^ 0xc00000) > 8388608 && composer.i(disabledTrackColor)) || ($changed & 0xc00000) == 0x800000;
        Object it$iv = composer.f();
        // Without invalidation, and when composer.f() holds an earlier i5b, that instance is
        // returned as is. Otherwise a new i5b is built from the eight colors and passed to
        // composer.N.
        if (invalidate || it$iv == sc2.a_4.a()) {
            i5b value$iv = new i5b(checkedThumbColor, checkedTrackColor, checkedTrackBorderColor, uncheckedThumbColor, uncheckedTrackColor, uncheckedTrackBorderColor, disabledThumbColor, disabledTrackColor, null);
            composer.N(value$iv);
            it$iv = value$iv;
        }
        i5b it = (i5b) it$iv;
        if (zc2.k()) {
            zc2.m();
        }
        return it;
    }
}
