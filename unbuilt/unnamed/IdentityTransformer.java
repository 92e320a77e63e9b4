/*
 * Transformer that returns each item unchanged after a null check; having no state, it is used
 * through one shared INSTANCE.
 */
package unnamed;

public final class IdentityTransformer implements Transformer {
    public static final IdentityTransformer INSTANCE = new IdentityTransformer();

    @Override // unnamed.Transformer
    public Item transform(Item item) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        return item;
    }
}
