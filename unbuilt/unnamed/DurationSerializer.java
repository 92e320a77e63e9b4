/*
 * Serializes kotlin.time.Duration as ISO-8601 text such as PT1H30M and parses that text back. The
 * untyped entry points box and unbox the long-backed Duration around the typed decode and encode.
 */
package unnamed;

import kotlin.time.Duration;

public final class DurationSerializer implements kv5 {

    public static final DurationSerializer INSTANCE = new DurationSerializer();

    public static final s6a DESCRIPTOR = new fo8("kotlin.time.Duration", co8.i.a);

    @Override
    public Object e(Value2 decoder) {
        return Duration.box_impl(decode(decoder));
    }

    public long decode(Value2 decoder) {
        // Malformed text makes parseIsoString throw IllegalArgumentException.
        return Duration.Companion.parseIsoString_UwyO8pc(decoder.asString());
    }

    @Override
    public s6a b() {
        return DESCRIPTOR;
    }

    @Override
    public void c(yr3 encoder, Object obj) {
        encode(encoder, ((Duration) obj).unbox_impl());
    }

    public void encode(yr3 encoder, long value) {
        encoder.F(Duration.toIsoString_impl(value));
    }
}
