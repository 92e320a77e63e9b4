/*
 * Contract for creating render nodes from layout parameters and a context, with disposal.
 */
package unnamed;

public interface RenderListener {
   RenderNode2 createRenderNode(LayoutParams params, RenderContext context);

   void dispose();
}
