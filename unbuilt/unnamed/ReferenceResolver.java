/*
 * Turns a Reference into a Resolution. An explicit plugin id is used directly; otherwise the
 * title, or the reference text when the title is null or empty, is looked up in the
 * ReferenceIndex, and a miss yields Resolution.unresolved().
 */
package unnamed;

public class ReferenceResolver implements LinkResolver {

    public static Resolution resolveTarget(Reference ref, ResolveContext context, String pluginId, String id) {
        // A modifier whose text is exactly "!" yields a BangTarget resolution marked with
        // flagged(); an absent or different modifier yields a plain ReferenceTarget.
        if (ref.getModifier() != null && ref.getModifier().getText().equals("!")) {
            return Resolution.of(new BangTarget(pluginId, id), context.getSource()).flagged();
        }

        return Resolution.of(new ReferenceTarget(pluginId, id), context.getSource());
    }

    @Override
    public Resolution resolve(Reference ref, ResolveContext context, ReferenceIndex index) {
        if (ref.getPluginId() != null) {
            return ReferenceResolver.resolveTarget(ref, context, ref.getPluginId(), ref.getId());
        }

        String titlePage = ref.getTitle();
        if (titlePage == null || titlePage.isEmpty()) {
            titlePage = ref.text();
        }
        IndexEntry titlePageData = (IndexEntry) index.lookup(IndexEntry.class, titlePage);
        if (titlePageData != null) {
            return ReferenceResolver.resolveTarget(ref, context, titlePageData.getPluginId(), titlePageData.getId());
        }

        return Resolution.unresolved();
    }

}
