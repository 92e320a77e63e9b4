package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Helper that builds a {@code zm4} through a {@code bn4} builder.
 */
public abstract class DslBuilder {
  /**
   * Creates a new builder, runs the passed block on it and returns the
   * result that was built.
   * @param builderConfig a block for configuring the builder.
   * @return result object that was built.
   */
  public static final zm4 build(Function1 builderConfig) {
    // A fresh builder is made for every call, so no state is shared between results.
    bn4 builder = new bn4(0, 1, null);
    builderConfig.invoke(builder);
    // The block runs before n() is called, so everything it configured shows up in the returned
    // result.
    return builder.n();
  }
}
