/*
 * Two helpers. containsAllEntries scans an open-addressing ObjectIntMap through its control words,
 * eight slots per long, and visits only occupied slots. It returns true when both maps have the
 * same size and every key maps to an equal Integer in the given Map. findNodeWithFlag walks the
 * node chain after the host's node and returns the first node whose aggregate mask holds a wanted
 * bit, unless a node holding a context bit comes first.
 */
package unnamed;

import java.util.Map;

public abstract class HashMapUtilsKt {
    public static final boolean containsAllEntries(ObjectIntMap $this$containsAllEntries, Map map) {
        // A null receiver never matches, even an empty Map.
        if ($this$containsAllEntries == null) {
            return false;
        } else if ($this$containsAllEntries.getSize() != map.size()) {
            return false;
        } else {
            Object[] k = $this$containsAllEntries.keys;
            int[] v = $this$containsAllEntries.values;
            long[] control = $this$containsAllEntries.control;
            // With fewer than two control words, lastGroup is negative, the scan is skipped and
            // equal sizes alone give true.
            int lastGroup = control.length - 2;
            if (lastGroup >= 0) {
                int group = 0;
                while (true) {
                    long word = control[group];
                    // Skip groups in which every slot is empty or deleted
                    if ((~word << 7 & word & 0x8080808080808080L) != 0x8080808080808080L) {
                        // Eight slots for every group except the last, which gets seven: with
                        // lastGroup 2, group 0 gives ~(-2) = 1, shifted 31 gives 0, so 8 slots;
                        // group 2 gives ~0 = -1, shifted gives 1, so 7 slots.
                        int slotCount = 8 - (~(group - lastGroup) >>> 31);
                        for (int slot = 0; slot < slotCount; slot++) {
                            // A control byte below 128 marks an occupied slot; bytes of 128 and up
                            // are skipped.
                            if ((word & 0xffL) < 128L) {
                                // Slot index is group times 8 plus the slot offset, so group 2,
                                // slot 3 is index 19.
                                int index = (group << 3) + slot;
                                Object key = k[index];
                                int value = v[index];
                                Integer found = (Integer) map.get(key);
                                // A missing key, a key mapped to null and a different int value
                                // all fail the comparison.
                                if (found == null || found.intValue() != value) {
                                    return false;
                                }
                            }
                            // Moves the next slot's control byte into the low eight bits.
                            word >>= 8;
                        }

                        // Only the last group has fewer than eight slots, so finishing it ends the
                        // scan with true.
                        if (slotCount != 8) {
                            return true;
                        }
                    }

                    if (group == lastGroup) {
                        return true;
                    }
                    group++;
                }
            }

            return true;
        }
    }

    public static final boolean matchesMap(ObjectIntMap $this$matchesMap, Map map) {
      return containsAllEntries($this$matchesMap, map);
   }

   public static final NodeModifier.Node findNodeWithFlag(NodeHost $this$findNodeWithFlag, int mask, int context) {
      // The search starts after the host's own node, so that node is never returned.
      NodeModifier.Node node = $this$findNodeWithFlag.getNode().getNext();
      if (node == null) {
         return null;
      } else if ((node.getKindMask() & mask) == 0) {
         return null;
      } else {
         for(; node != null; node = node.getNext()) {
            int masksInSubtree = node.getAggregateMask();
            // The context bits are checked first, so a node whose aggregate mask holds both is
            // rejected: mask 4, context 8 and aggregate 12 give null.
            if ((masksInSubtree & context) != 0) {
               return null;
            }

            if ((masksInSubtree & mask) != 0) {
               return node;
            }
         }

         return null;
      }
   }

   public static final NodeModifier.Node findNode(NodeHost $this$findNode, int mask, int context) {
      return findNodeWithFlag($this$findNode, mask, context);
   }
}
