/*
 * Declares a node-tree contract; combine creates a RepositoryParser and has each non-null
 * composable apply itself to it in argument order.
 */
package unnamed;

public interface Composable {
   void attach(ComposableNode node);

   void detach(ComposableNode node);

   ComposableNode getRoot();

   ComposableNode findChild(String name);

   ComposableNode getState();

   void apply(GrammarValue value);

   /**
    * With no arguments or only nulls, the result is an untouched new RepositoryParser.
    */
   static Composable combine(Composable... composables) {
      RepositoryParser builder = new RepositoryParser();
      int length = composables.length;

      for(int index = 0; index < length; ++index) {
         Composable composable = composables[index];
         if (composable != null) {
            composable.apply(builder);
         }
      }

      return builder;
   }
}
