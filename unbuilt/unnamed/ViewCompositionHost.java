/*
 * Node hosting a composition tied to its owning view: on attach it gets or creates the view's
 * composition, attaches it, applies the content function's result and keeps the composition; on
 * detach it detaches that composition from the view. setContent reapplies content only when the
 * function changes and a composition exists.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ViewCompositionHost
extends ComposeViewBase
implements MeasureModifier {
    public Composition composition;
    public Function1 content;

    public ViewCompositionHost(Function1 content) {
        super(ConstraintFactory.create());
        this.content = content;
    }

    @Override
    public void onDetach() {
        View view = ViewLookup.findView(this);
        Composition composition = this.composition;
        if (composition != null) {
            composition.detach(view);
        }
        // The composition field stays set after detach, so a later setContent still applies to it.
        super.onDetach();
    }

    public final void setContent(Function1 content) {
        // Reference comparison, so passing the same function object skips the update.
        if (this.content != content) {
            this.content = content;
            Composition composition = this.composition;
            if (composition != null) {
                this.setCompositionContent((ColorTokens)content.invoke(composition));
            }
        }
    }

    @Override
    public void onAttach() {
        View owningView = ViewLookup.findView(this);
        Composition composition = Composition.Companion.getOrCreate(owningView);
        composition.attach(owningView);
        this.setCompositionContent((ColorTokens)this.content.invoke(composition));
        this.composition = composition;
        super.onAttach();
    }
}
