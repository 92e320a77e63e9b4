/*
 * Flattens clipboard data into one string with one line per item, and returns an empty string for
 * null input.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;

public abstract class ClipDataUtil {
    public static String toText(ClipData clipData) {
        if (clipData == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < clipData.getItemCount(); i++) {
            if (i > 0) {
                builder.append('\n');
            }
            final ClipData.Item item = clipData.getItemAt(i);
            // Each item adds its text if present, otherwise its URI, otherwise its intent as an
            // intent-scheme URI. An item with none of these still gets its separating newline,
            // which leaves an empty line.
            if (item.getText() != null) {
                builder.append(item.getText());
            } else if (item.getUri() != null) {
                builder.append(item.getUri().toString());
            } else if (item.getIntent() != null) {
                builder.append(item.getIntent().toUri(Intent.URI_INTENT_SCHEME));
            }
        }
        return builder.toString();
    }
}
