package unnamed;

public interface Labeler {
  /**
   * Its single abstract method lets a lambda implement it.
   */
  String label(EditTextView view);
}
