package unnamed;

/**
 * Indexed sequence of RegisterMapper types with a validity check and a copy method.
 */
public interface TypeList {
   boolean isValid();

   RegisterMapper getType(int i);

   TypeList copyWith(RegisterMapper driver);

   int size();
}
