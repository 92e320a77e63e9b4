/*
 * Layout modifier node that sizes its child to a fixed relation between width and height, given by
 * scale. measure asks chooseConstraints for a packed pair, with height in the high 32 bits and
 * width in the low 32. It measures the child with constraints built from that pair, or with the
 * incoming constraints when no candidate fits. chooseConstraints tries four helpers, each deriving
 * one side from a bound of the other, first with ConstraintChecks.satisfies and then without it.
 * The intrinsic methods scale a finite input directly and pass an unbounded one on to the child.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScaledLayoutModifier extends ModifierTree.Node implements MeasureModifier {

    /**
     * Multiplier between the two sides. Results are rounded after scaling, and the four size
     * helpers drop any result that rounds to 0 or below.
     */
    public float scale;
    /**
     * Only changes which side chooseConstraints tries first; both orders try the checked
     * candidates before the unchecked ones.
     */
    public boolean enforceConstraints;

    public ScaledLayoutModifier(float scale, boolean enforceConstraints) {
        this.scale = scale;
        this.enforceConstraints = enforceConstraints;
    }

    @Override
    public int maxIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, ValueRange intrinsicMeasurable, int height) {
        // Integer.MAX_VALUE means unbounded and is answered by the child. A finite input is
        // divided by scale, so 100 with scale 2 gives 50.
        if (height != Integer.MAX_VALUE) {
            return Math.round(height / this.scale);
        }

        return intrinsicMeasurable.maxIntrinsicHeight(height);
    }

    @Override
    public int minIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, ValueRange intrinsicMeasurable, int width) {
        // A finite input is multiplied by scale and rounded, so 100 with scale 1.5 gives 150.
        if (width != Integer.MAX_VALUE) {
            return Math.round(width * this.scale);
        }

        return intrinsicMeasurable.minIntrinsicWidth(width);
    }

    @Override
    public int maxIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, ValueRange intrinsicMeasurable, int height) {
        // Same rule as minIntrinsicWidth: a finite input is multiplied by scale, and an unbounded
        // one is answered by the child.
        if (height != Integer.MAX_VALUE) {
            return Math.round(height * this.scale);
        }

        return intrinsicMeasurable.maxIntrinsicWidth(height);
    }

    @Override
    public int minIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, ValueRange intrinsicMeasurable, int width) {
        // A finite input is divided by scale. With scale 0 the float division gives infinity,
        // which Math.round turns into Integer.MAX_VALUE.
        if (width != Integer.MAX_VALUE) {
            return Math.round(width / this.scale);
        }

        return intrinsicMeasurable.minIntrinsicHeight(width);
    }

    @Override
    public MeasureResult measure(MeasureScope measureScope, OffsetReader measurable, long constraints) {
        Placeable placeable;
        long newConstraints = this.chooseConstraints(constraints);

        // With no candidate from chooseConstraints, the child gets the incoming constraints
        // unchanged.
        if (PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
            placeable = measurable.openAtOffset(constraints);
        } else {
            // Unpacks the pair, passing the high 32 bits (height) first and the low 32 bits
            // (width) second.
            placeable = measurable.openAtOffset(Constraints.b.c((int) (newConstraints >> 32L), (int) (newConstraints & 4294967295L)));
        }

        // The result's size values come from the measured placeable, and placement runs
        // placeScaled.
        return MeasureScope.A0(measureScope, placeable.N0(), placeable.H0(), null, (Function1<Placeable.PlacementScope, Unit>) placementScope -> {
            return placeScaled(placeable, placementScope);
        }, 4, null);
    }

    /**
     * Passes the placeable with 0, 0 and 0.0f to PlacementScope.O, and returns Unit as the Kotlin
     * lambda needs.
     */
    public static Unit placeScaled(Placeable placeable, Placeable.PlacementScope placementScope) {
        Placeable.PlacementScope.O(placementScope, placeable, 0, 0, 0.0f, 4, null);
        return Unit.INSTANCE;
    }

    /**
     * Measure and intrinsic calls read scale each time, so a new value applies from the next call.
     */
    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setEnforceConstraints(boolean enforceConstraints) {
        this.enforceConstraints = enforceConstraints;
    }

    public final long minWidthToHeight(long constraints, boolean checkConstraints) {
        int width = Constraints.k(constraints);

        // An Integer.MAX_VALUE from Constraints.k leaves no finite value to scale, so this helper
        // gives no candidate.
        if (width != Integer.MAX_VALUE) {
            int adjustedHeight = Math.round(this.scale * width);

            // Results that round to 0 or below are dropped: with scale 0.004 and 100, the value
            // 0.4 rounds to 0.
            if (adjustedHeight > 0) {
                // With checkConstraints false, the pair is returned even when it falls outside the
                // constraints.
                if (!checkConstraints || ConstraintChecks.satisfies(constraints, adjustedHeight, width)) {
                    // Puts height in the high 32 bits and width in the low 32; the mask stops a
                    // sign-extended width from overwriting the high half.
                    return PointerPosition.fromBits(((long) adjustedHeight << 32) | ((long) width & 4294967295L));
                }
            }
        }

        return PointerPosition.Companion.unspecified();
    }

    public final long minHeightToWidth(long constraints, boolean checkConstraints) {
        int height = Constraints.l(constraints);

        if (height != Integer.MAX_VALUE) {
            // Mirror of minWidthToHeight: the bound from Constraints.l is divided by scale to get
            // the width, so 200 with scale 2 packs as height 200, width 100.
            int adjustedWidth = Math.round(height / this.scale);

            if (adjustedWidth > 0) {
                if (!checkConstraints || ConstraintChecks.satisfies(constraints, height, adjustedWidth)) {
                    return PointerPosition.fromBits(((long) height << 32) | ((long) adjustedWidth & 4294967295L));
                }
            }
        }

        return PointerPosition.Companion.unspecified();
    }

    public final long maxWidthToHeight(long constraints, boolean checkConstraints) {
        int width = Constraints.m(constraints);
        // The value from Constraints.m is scaled with no Integer.MAX_VALUE test; the
        // positive-result and constraint checks still apply.
        int adjustedHeight = Math.round(width * this.scale);

        if (adjustedHeight > 0) {
            if (!checkConstraints || ConstraintChecks.satisfies(constraints, adjustedHeight, width)) {
                return PointerPosition.fromBits(((long) adjustedHeight << 32) | ((long) width & 4294967295L));
            }
        }

        return PointerPosition.Companion.unspecified();
    }

    public final long maxHeightToWidth(long constraints, boolean checkConstraints) {
        int height = Constraints.n(constraints);
        // The bound from Constraints.n is divided by scale, so 300 with scale 3 packs as height
        // 300, width 100.
        int adjustedWidth = Math.round(height / this.scale);

        if (adjustedWidth > 0) {
            if (!checkConstraints || ConstraintChecks.satisfies(constraints, height, adjustedWidth)) {
                return PointerPosition.fromBits(((long) height << 32) | ((long) adjustedWidth & 4294967295L));
            }
        }

        return PointerPosition.Companion.unspecified();
    }

    // Tries each candidate size, first within the constraints, then without that check.
    public final long chooseConstraints(long constraints) {
        long newConstraints;

        // Width-led order: min width, min height, max width, max height, each checked, then the
        // same four unchecked; the first result that is not unspecified wins.
        if (this.enforceConstraints) {
            newConstraints = this.minWidthToHeight(constraints, true);

            if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                return newConstraints;
            } else {
                newConstraints = this.minHeightToWidth(constraints, true);

                if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                    return newConstraints;
                } else {
                    newConstraints = this.maxWidthToHeight(constraints, true);

                    if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                        return newConstraints;
                    } else {
                        newConstraints = this.maxHeightToWidth(constraints, true);

                        if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                            return newConstraints;
                        } else {
                            newConstraints = this.minWidthToHeight(constraints, false);

                            if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                                return newConstraints;
                            } else {
                                newConstraints = this.minHeightToWidth(constraints, false);

                                if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                                    return newConstraints;
                                } else {
                                    newConstraints = this.maxWidthToHeight(constraints, false);

                                    if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                                        return newConstraints;
                                    } else {
                                        newConstraints = this.maxHeightToWidth(constraints, false);

                                        if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                                            return newConstraints;
                                        } else {
                                            // Unspecified only when all eight tries fail; measure
                                            // then keeps the incoming constraints.
                                            return PointerPosition.Companion.unspecified();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Height-led order swaps each pair: min height, min width, max height, max width,
            // checked first and then unchecked.
            newConstraints = this.minHeightToWidth(constraints, true);

            if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                return newConstraints;
            } else {
                newConstraints = this.minWidthToHeight(constraints, true);

                if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                    return newConstraints;
                } else {
                    newConstraints = this.maxHeightToWidth(constraints, true);

                    if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                        return newConstraints;
                    } else {
                        newConstraints = this.maxWidthToHeight(constraints, true);

                        if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                            return newConstraints;
                        } else {
                            newConstraints = this.minHeightToWidth(constraints, false);

                            if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                                return newConstraints;
                            } else {
                                newConstraints = this.minWidthToHeight(constraints, false);

                                if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                                    return newConstraints;
                                } else {
                                    newConstraints = this.maxHeightToWidth(constraints, false);

                                    if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                                        return newConstraints;
                                    } else {
                                        newConstraints = this.maxWidthToHeight(constraints, false);

                                        if (!PointerPosition.equalsBits(newConstraints, PointerPosition.Companion.unspecified())) {
                                            return newConstraints;
                                        } else {
                                            return PointerPosition.Companion.unspecified();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
