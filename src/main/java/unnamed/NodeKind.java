/*
 * Enumerates four node kinds; ordinals follow the declaration order, SCALAR 0 through ANCHOR 3.
 */
package unnamed;

public enum NodeKind {
  SCALAR,
  SEQUENCE,
  MAPPING,
  ANCHOR
}
