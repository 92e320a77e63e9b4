/*
 * Callback pair for a call: onSuccess receives the response, and onFailure receives the
 * IOException.
 */
package unnamed;

import java.io.IOException;

public interface RequestCallback {
    void onSuccess(Call call, HttpResponse2 httpResponse2);

    void onFailure(Call call, IOException iOException);
}
