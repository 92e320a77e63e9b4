/*
 * JSON adapter for java.sql.Date that reads and writes strings in the "MMM d, yyyy" pattern and
 * maps JSON null to and from null. The factory returns an adapter only for that exact raw type.
 * One SimpleDateFormat is shared by every read and write on an instance, and each use of it is
 * locked on the adapter.
 */
package unnamed;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class SqlDateTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY;
    public final DateFormat dateFormat;

    static {
        FACTORY = new TypeAdapterFactory() {
            @Override
            public TypeAdapter create(final JsonMapper mapper, final TypeToken typeToken) {
                TypeAdapter adapter;
                // The comparison is by exact class, so a subclass of Date gets null from the
                // factory.
                if (typeToken.getRawType() == Date.class) {
                    adapter = new SqlDateTypeAdapter();
                } else {
                    adapter = null;
                }
                return adapter;
            }
        };
    }

    private SqlDateTypeAdapter() {
        super();
        // The pattern uses the default locale, so month names depend on where the code runs.
        dateFormat = new SimpleDateFormat("MMM d, yyyy");
    }

    @Override
    public void write(final JsonOutput out, final Object o) throws IOException {
        this.writeDate(out, (Date) o);
    }

    @Override
    public Date read(final JsonInput in) throws IOException {
        // A JSON null is consumed and read as null.
        if (in.peek() == JsonTokenType.NULL) {
            in.skipNull();
            return null;
        }
        final String text = in.nextString();
        synchronized (this) {
            // The zone is saved before parsing and restored in finally, so the shared formatter
            // keeps its zone even if the parse fails.
            final TimeZone timeZone = dateFormat.getTimeZone();
            try {
                try {
                    return new Date(dateFormat.parse(text).getTime());
                } finally {
                    dateFormat.setTimeZone(timeZone);
                }
            } catch (ParseException ex) {
                // A parse failure becomes a JsonSyntaxError that names the text and the JSON path
                // and keeps the cause.
                final StringBuilder sb = new StringBuilder();
                sb.append("Failed parsing '");
                sb.append(text);
                sb.append("' as SQL Date; at path ");
                sb.append(in.getPath());
                throw new JsonSyntaxError(sb.toString(), ex);
            }
        }
    }

    public void writeDate(final JsonOutput out, final Date date) throws IOException {
        // A null date is written as JSON null.
        if (date == null) {
            out.writeNull();
            return;
        }
        final String format;
        // The lock covers only the formatting; the string is written after it is released.
        synchronized (this) {
            format = dateFormat.format(date);
        }
        out.writeString(format);
    }
}
