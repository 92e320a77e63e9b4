/*
 * Links a view to the platform autofill service. The constructor looks up the AutofillManager,
 * marks the view important for autofill and captures its autofill id, and it calls a failure
 * helper if either the manager or the id is missing. Getters then expose the view, the handler
 * tree, the manager and the id.
 */
package unnamed;

import android.view.View;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;

public final class AutofillDelegate2 implements AutofillBridge {

	public final AutofillManager autofillManager;
	public final View view;
	public final AutofillTree handler;
	public AutofillId autofillId;

	public View getView() {
		return this.view;
	}

	public AutofillTree getHandler() {
		return this.handler;
	}

	public AutofillDelegate2(View view, AutofillTree handler) {
		this.view = view;
		this.handler = handler;
		AutofillManager manager = view.getContext().getSystemService(AutofillManager.class);
		if (manager == null) {
			CoroutineErrors.fail("Autofill service could not be located.");
			throw null;
		} else {
			this.autofillManager = manager;
			// 1 is View.IMPORTANT_FOR_AUTOFILL_YES, so the view is included in the autofill
			// structure.
			view.setImportantForAutofill(1);
			AutofillIdWrapper wrapper = ViewAutofillIds.autofillIdOf(view);
			AutofillId id;
			// A null wrapper and a wrapper whose id converts to null both end in the "Required
			// value was null." failure.
			if (wrapper != null) {
				id = wrapper.toAutofillId();
			} else {
				id = null;
			}

			if (id == null) {
				StateErrors.fail("Required value was null.");
				NothingValueErrors.raise();
				throw null;
			} else {
				this.autofillId = id;
			}
		}
	}

	public AutofillManager getAutofillManager() {
		return this.autofillManager;
	}

	public AutofillId getAutofillId() {
		return this.autofillId;
	}
}
