/*
 * Resolves positions from a ProgramState. Both methods turn the context into an applier and look
 * it up in the state's table. The found result is then mapped either to an offset or to the group
 * at that point.
 */
package unnamed;

public final class ProgramCounterResolver extends PositionResolver {
    public final ProgramState source;

    public ProgramCounterResolver(ProgramState source) {
        this.source = source;
    }

    @Override
    public int getOffset(ResolveContext context) {
        ProgramState source = this.source;
        // The field is copied to a local and used for both the lookup and the offset.
        return source.offsetOf(source.getTable().find(CompositionUtils2.asApplier(context)));
    }

    @Override
    public GroupSource getRange(ResolveContext context) {
        return source.getTable().groupAt(source.getTable().find(CompositionUtils2.asApplier(context)));
    }
}
