/*
 * A BaseWriter with a fixed score that writes the value 35 and then its text to the sink, and
 * always returns true.
 */
package unnamed;

import java.io.IOException;

public class TaggedStringValue extends BaseWriter {
    public final String text;
    public final double score;

    public TaggedStringValue(String str, int i, double d) {
        super(i);
        this.text = str;
        this.score = d;
    }

    @Override
    public double getScore() {
        return this.score;
    }

    @Override
    public boolean writeTo(TextSink sink) throws IOException {
        sink.write(35);
        sink.write(this.text);
        return true;
    }
}
