/*
 * Holds constant palette data built once at class load: twelve seed color ints, ten style pairs
 * and two version pairs. Each pair maps an identifier key to the label shown for it.
 */
package unnamed;

import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

public abstract class MaterialPalettes {
  /**
   * Ints are kept as written, with no conversion; getSeedColors hands out this same list.
   */
  public static final List seedColors = CollectionsKt.listOf(new Integer[]{-10006364, -16749974, -6536895, -16752220, -8760064, -12102306, -16750476, -16751217, -8367304, -13669402, -9678832, -13407970});

  /**
   * Each pair is (key, label): the key has no spaces and the label is display text, so FruitSalad
   * maps to "Fruit Salad".
   */
  public static final List styleNames = CollectionsKt.listOf(new Pair[]{TuplesKt.to("TonalSpot", "Tonal Spot"), TuplesKt.to("Spritz", "Spritz"), TuplesKt.to("Vibrant", "Vibrant"), TuplesKt.to("Expressive", "Expressive"), TuplesKt.to("Fidelity", "Fidelity"), TuplesKt.to("Monochrome", "Monochrome"), TuplesKt.to("FruitSalad", "Fruit Salad"), TuplesKt.to("Neutral", "Neutral"), TuplesKt.to("Rainbow", "Rainbow"), TuplesKt.to("Content", "Content")});
  /**
   * Two versions only: Default labelled "Material 3" and SPEC_2025 labelled "Material 3.1".
   */
  public static final List versionNames = CollectionsKt.listOf(new Pair[]{TuplesKt.to("Default", "Material 3"), TuplesKt.to("SPEC_2025", "Material 3.1")});

  /**
   * Returns the shared static list itself, not a copy.
   */
  public static final List getSeedColors() {
    return seedColors;
  }

}
