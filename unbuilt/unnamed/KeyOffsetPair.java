package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Basic implementation of {@link l5b}.
 */
public class KeyOffsetPair implements l5b {
    /** Converter from {@link l5b} instances to instances of this class. */
    public static final v25 CODEC = new v25() {
        @Override
        public boolean a(Object obj) {
            // Each object passed to a() or b() must be an l5b, or the cast throws
            // ClassCastException.
            return isKeyOffsetPair((l5b) obj);
        }

        @Override
        public Object b(Object obj) {
            return convert((l5b) obj);
        }

        public boolean isKeyOffsetPair(l5b entry) {
            // Only instances of this class pass, so only other l5b kinds reach b() for conversion.
            return entry instanceof KeyOffsetPair;
        }

        public KeyOffsetPair convert(l5b entry) {
            return KeyOffsetPair.from(entry);
        }
    };

    /**
     * Converts the given list via {@link #CODEC}.
     *
     * @param list list to convert
     * @return the converted list
     */
    public static ImmutableList convertAll(List list) {
        return CODEC.c(list);
    }

    /**
     * Gets an instance which is just like the one given except as an instance of {@link KeyOffsetPair}. If
     * given an instance of this class, then this method simply returns it; otherwise a new instance
     * with the same key and offset is created.
     *
     * @param entry the original instance
     * @return the instance, as an instance of this class
     */
    public static KeyOffsetPair from(l5b entry) {
        // An instance of this class is returned as the same object, not a copy.
        if (entry instanceof KeyOffsetPair) {
            return (KeyOffsetPair) entry;
        }

        // A null entry throws NullPointerException here.
        return new KeyOffsetPair(entry.getKey(), entry.getOffset());
    }

    /**
     * Both fields are final, so from() can hand out the same instance safely.
     */
    public final int key;
    public final int offset;

    /**
     * Constructs an instance.
     */
    public KeyOffsetPair(int key, int offset) {
        this.key = key;
        this.offset = offset;
    }

    /**
     * Gets the key.
     */
    @Override
    public int getKey() {
        return this.key;
    }

    /**
     * Gets the offset.
     */
    @Override
    public int getOffset() {
        return this.offset;
    }
}
