/*
 * A read-only view of the range start to end of another CharSequence that copies nothing until
 * toString is called. An optional listener is called on each character read, length query or
 * sub-slice. Sub-slices share the base and the listener, and their offsets are added to this
 * slice's start.
 */
package unnamed;

import java.util.Objects;

public class CharSequenceSlice implements CharSequence {

    public final CharSequence base;
    public final int start;
    public final int end;
    public AccessListener listener;

    public CharSequenceSlice(CharSequence base, int start, int end) {
        this.base = Objects.requireNonNull(base);
        this.start = start;
        this.end = end;
        // The reversed-range check runs before the bounds checks, so start > end is reported
        // through Errors3.throwIAE, not with an index exception.
        if (start > end) {
            Errors3.throwIAE("start > end");
        }
        if (start < 0) {
            throw new StringIndexOutOfBoundsException(start);
        }
        if (end > base.length()) {
            throw new StringIndexOutOfBoundsException(end);
        }
    }

    public CharSequenceSlice(CharSequence base) {
        this(base, 0, base.length());
    }

    public CharSequence getBase() {
        return base;
    }

    public CharSequenceSlice setListener(AccessListener listener) {
        this.listener = listener;
        return this;
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onAccess();
        }
    }

    @Override
    public char charAt(int index) {
        // The index is relative to the slice, so with start 3, charAt(0) reads base position 3.
        // The length() call here also notifies, so one charAt notifies the listener twice.
        if (index < 0 || index >= length()) {
            throw new StringIndexOutOfBoundsException(index);
        }
        notifyListener();
        return base.charAt(start + index);
    }

    @Override
    public int length() {
        notifyListener();
        return end - start;
    }

    @Override
    public CharSequence subSequence(int subStart, int subEnd) {
        // A reversed pair such as 4, 2 passes these checks and is rejected by the constructor of
        // the new slice.
        if (subStart < 0 || subStart > length()) {
            throw new StringIndexOutOfBoundsException(subStart);
        }
        if (subEnd < 0 || subEnd > length()) {
            throw new StringIndexOutOfBoundsException(subEnd);
        }
        notifyListener();
        // Offsets shift by this slice's start: sub-range 2 to 5 of a slice starting at 10 covers
        // base range 12 to 15.
        return new CharSequenceSlice(base, start + subStart, start + subEnd).setListener(listener);
    }

    @Override
    public String toString() {
        // Reads the base directly, so the listener is not notified.
        return base.subSequence(start, end).toString();
    }

    public interface AccessListener {
        void onAccess();
    }
}
