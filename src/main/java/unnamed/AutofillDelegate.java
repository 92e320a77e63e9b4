/*
 * Declares the operations for wiring a node id to a platform AutofillId: clearing or setting its
 * text, building an AutofillNode for it, filling a ViewStructure, and flushing pending work.
 */
package unnamed;

import androidx.compose.ui.autofill.AutofillNode;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;

public interface AutofillDelegate {

    AutofillId getAutofillId(long nodeId);

    void clearValue(AutofillId autofillId);

    void setText(AutofillId autofillId, CharSequence text);

    AutofillNode createNode(AutofillId autofillId, long nodeId);

    void populateStructure(ViewStructure structure);

    void flush();
}
