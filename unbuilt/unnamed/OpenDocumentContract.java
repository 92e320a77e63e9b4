/*
 * Activity-result contract that builds an open-document intent for the given MIME types and reads
 * the chosen document's Uri from the result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenDocumentContract extends ResultContract {
    public Intent buildIntent(Context context, String[] mimeTypes) {
        context.getClass();
        mimeTypes.getClass();
        Intent intent = new android.content.Intent("android.intent.action.OPEN_DOCUMENT").putExtra("android.intent.extra.MIME_TYPES", mimeTypes).setType("*/*");
        intent.getClass();
        return intent;
    }

    @Override
    public final Uri parseResult(int resultCode, Intent intent) {
        // -1 is RESULT_OK; any other result code discards the intent, so the method returns null.
        if (resultCode != -1) {
            intent = null;
        }
        if (intent != null) {
            return intent.getData();
        }
        return null;
    }

    public final ResultContract.SynchronousResult buildSynchronousResult(Context context, String[] mimeTypes) {
        context.getClass();
        mimeTypes.getClass();
        // Always returns null after null-checking both arguments.
        return null;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        // The untyped input must be a String array, or the cast fails.
        return buildIntent(context, (String[]) input);
    }

    @Override
    public ResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        return buildSynchronousResult(context, (String[]) input);
    }
}
