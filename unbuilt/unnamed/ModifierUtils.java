/*
 * Chains an i76 built from state, model and text onto the modifier through c.
 */
package unnamed;

/**
 * Utility class for modifiers.
 */
public abstract class ModifierUtils {
    public static final j87 applyModifier(j87 modifier, o76 state, v76 model, yjb text) {
        return modifier.c(new i76(state, model, text));
    }
}
