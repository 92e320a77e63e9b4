/*
 * Maps an int blend-mode value to Android's BlendMode by comparing it against each
 * BlendModeConstants entry in turn through BlendModeConstants.matches. The first match returns its
 * platform constant, and any value that matches none of them falls back to SRC_OVER. Because
 * android.graphics.BlendMode is a platform class, this code needs a device running API level 29 or
 * later.
 */
package unnamed;

import android.graphics.BlendMode;

public abstract class BlendModeMapper {
    public static final BlendMode toBlendMode(int mode) {
        // Checks run top to bottom and the first match returns at once. CLEAR through XOR are the
        // Porter-Duff compositing operators; if two constants ever shared a value, the earlier
        // check would win.
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getClear())) {
            return BlendMode.CLEAR;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getSrc())) {
            return BlendMode.SRC;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getDst())) {
            return BlendMode.DST;
        }
        // An explicit SRC_OVER match gives the same result as the fallback at the end.
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getSrcOver())) {
            return BlendMode.SRC_OVER;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getDstOver())) {
            return BlendMode.DST_OVER;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getSrcIn())) {
            return BlendMode.SRC_IN;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getDstIn())) {
            return BlendMode.DST_IN;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getSrcOut())) {
            return BlendMode.SRC_OUT;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getDstOut())) {
            return BlendMode.DST_OUT;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getSrcAtop())) {
            return BlendMode.SRC_ATOP;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getDstAtop())) {
            return BlendMode.DST_ATOP;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getXor())) {
            return BlendMode.XOR;
        }
        // PLUS and MODULATE come before the separable blend modes that start with SCREEN.
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getPlus())) {
            return BlendMode.PLUS;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getModulate())) {
            return BlendMode.MODULATE;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getScreen())) {
            return BlendMode.SCREEN;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getOverlay())) {
            return BlendMode.OVERLAY;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getDarken())) {
            return BlendMode.DARKEN;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getLighten())) {
            return BlendMode.LIGHTEN;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getColorDodge())) {
            return BlendMode.COLOR_DODGE;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getColorBurn())) {
            return BlendMode.COLOR_BURN;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getHardLight())) {
            return BlendMode.HARD_LIGHT;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getSoftLight())) {
            return BlendMode.SOFT_LIGHT;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getDifference())) {
            return BlendMode.DIFFERENCE;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getExclusion())) {
            return BlendMode.EXCLUSION;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getMultiply())) {
            return BlendMode.MULTIPLY;
        }
        // HUE, SATURATION, COLOR and LUMINOSITY are the non-separable modes, which mix hue,
        // saturation and luminosity instead of treating each channel alone.
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getHue())) {
            return BlendMode.HUE;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getSaturation())) {
            return BlendMode.SATURATION;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getColor())) {
            return BlendMode.COLOR;
        }
        if (BlendModeConstants.matches(mode, BlendModeConstants.Companion.getLuminosity())) {
            return BlendMode.LUMINOSITY;
        }
        // Any int matching none of the 29 constants above maps here instead of failing.
        return BlendMode.SRC_OVER;
    }
}
