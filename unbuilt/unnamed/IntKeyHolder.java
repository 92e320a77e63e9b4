package unnamed;

/**
 * AbstractKey subtype that carries one int key, fixed at construction.
 */
public final class IntKeyHolder extends AbstractKey {
  public final int key;

  public IntKeyHolder(int key) {
    this.key = key;
  }

}
