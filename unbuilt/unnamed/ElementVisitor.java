/*
 * Callback interface that receives a ChunkReader together with a Child on each visit.
 */
package unnamed;

public interface ElementVisitor {
   void visit(ChunkReader reader, Child child);
}
