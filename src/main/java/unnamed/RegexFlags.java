/*
 * Static helpers that test single bits of an int option mask, one predicate per bit, with
 * describeFlags turning a mask into the names of the bits it recognizes. Every method is a pure
 * function of its argument and keeps no state.
 */
package unnamed;

public abstract class RegexFlags{
    public static boolean isFlag1000(int mask) {
        return (mask & 0x1000) != 0;
    }

    public static boolean isFlag40000(int flags) {
        return (flags & 0x40000) != 0;
    }

    public static boolean isCaptureGroup(int flags) {
        return (flags & 0x100) != 0;
    }

    public static boolean isDontCaptureGroup(int flags) {
        return (flags & 0x80) != 0;
    }

    /**
     * Ignores its argument and returns false for every mask.
     */
    public static boolean isUnsupported(int flags) {
        return false;
    }

    public static boolean isExtend(int flags) {
        return (flags & 2) != 0;
    }

    /**
     * True when either the 0x10 bit tested by isFindLongest or the 0x20 bit tested by
     * isFindNotEmpty is set, so 0x10, 0x20 and 0x30 all pass.
     */
    public static boolean isFindMask(int flags) {
        return (flags & 0x30) != 0;
    }

    public static boolean isFindLongest(int flags) {
        return (flags & 0x10) != 0;
    }

    public static boolean isFindNotEmpty(int flags) {
        return (flags & 0x20) != 0;
    }

    public static boolean isIgnoreCase(int flags) {
        return (flags & 1) != 0;
    }

    public static boolean isMultiline(int flags) {
        return (flags & 4) != 0;
    }

    public static boolean isNegateSingleLine(int flags) {
        return (flags & 0x40) != 0;
    }

    public static boolean isNotBol(int flags) {
        return (flags & 0x200) != 0;
    }

    public static boolean isNotEol(int flags) {
        return (flags & 0x400) != 0;
    }

    public static boolean isFlag2000(int flags) {
        return (flags & 0x2000) != 0;
    }

    public static boolean isPosixRegion(int flags) {
        return (flags & 0x800) != 0;
    }

    public static boolean isSingleLine(int flags) {
        return (flags & 8) != 0;
    }

    public static boolean isFlag4000(int flags) {
        return (flags & 0x4000) != 0;
    }

    /**
     * Appends one name per recognized bit in the fixed order below, with nothing between names, so
     * flags 5 gives "IGNORECASEMULTILINE" and 0 gives an empty string. Bits 0x1000, 0x2000 and
     * 0x4000 add nothing, and bit 0x40000 is reported as CR_7_BIT.
     */
    public static String describeFlags(int flags){
        String result = "";
        if(isIgnoreCase(flags)) result += "IGNORECASE";
        if(isExtend(flags)) result += "EXTEND";
        if(isMultiline(flags)) result += "MULTILINE";
        if(isSingleLine(flags)) result += "SINGLELINE";
        if(isFindLongest(flags)) result += "FIND_LONGEST";
        if(isFindNotEmpty(flags)) result += "FIND_NOT_EMPTY";
        if(isNegateSingleLine(flags)) result += "NEGATE_SINGLELINE";
        if(isDontCaptureGroup(flags)) result += "DONT_CAPTURE_GROUP";
        if(isCaptureGroup(flags)) result += "CAPTURE_GROUP";
        if(isNotBol(flags)) result += "NOTBOL";
        if(isNotEol(flags)) result += "NOTEOL";
        if(isPosixRegion(flags)) result += "POSIX_REGION";
        if(isFlag40000(flags)) result += "CR_7_BIT";
        return result;
    }
}
