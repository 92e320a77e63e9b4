/*
 * Treats a Set as its own collection and writes a non-empty set's elements to the writer's sink.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public class SetBinder extends BaseNodeAdapter implements SetAdapterContract {
   public SetBinder( AnnotationValueWriter writer) {
      super(writer);
   }

    @Override
    public Collection asCollection(Object instance) {
        return toCollection((Set) instance);
    }

    public Collection toCollection(Set obj) {
        return obj;
    }

    /**
     * Writes only when seen.put returns null, so a set already recorded is skipped.
     */
    public void registerSet(Set instance) {
        if (instance.size() > 0 && this.seen.put(instance, 0) == null) {
            for (Object item : instance) {
                ((SetElementSink) this.writer.sink).writeElement((SetElement) item);
            }
        }
    }
}
