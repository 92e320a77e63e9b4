/*
 * Callback contract taking a ComposeNode2 together with an accompanying value.
 */
package unnamed;

public interface EffectHandler {


    void accept(ComposeNode2 composeNode2, Object obj);
}
