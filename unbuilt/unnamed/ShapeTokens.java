package unnamed;

/**
 * Resolves corner tokens to shapes. Most tokens take a shape straight from a ShapeSet, and
 * CornerFull and CornerNone use fixed circle and rectangle shapes. The partial tokens copy a theme
 * shape with some corners set to zero. getShape reads the current theme's shapes through the
 * composer and wraps the lookup in trace events while tracing is on. localShapes is a static
 * composition local whose default is a ShapeSet built entirely from defaults.
 */
public abstract class ShapeTokens {
    public static final CompositionLocalKey localShapes = CompositionLocals.staticOf(ShapeTokens::createShapes);

    public static ShapeSet createShapes() {
        // Mask 0x1F flags all five null arguments as omitted, so every shape in the set takes its
        // default.
        return new ShapeSet(null, null, null, null, null, 0x1F, null);
    }

    public static final CornerBasedShape withStart(CornerBasedShape shape, Length size) {
        // size goes into the first and fourth corner arguments. Mask 6 flags the two null
        // arguments, so the callee fills those with its defaults.
        return CornerBasedShape.copy$default(shape, size, null, null, size, 6, null);
    }

    public static CornerBasedShape withStart$default(CornerBasedShape shape, Length size, int mask, Object unused) {
        // Bit 1 of mask means size was omitted and becomes the zero corner size. Every call in
        // this class passes null with mask 1, so the replaced corners are always zero.
        if((mask & 1) != 0) {
            size = CornerSizeDefaults.INSTANCE.getZero();
        }
        return withStart(shape, size);
    }

    public static final ShapeValue resolveShape(ShapeSet shapes, CornerTokens token) {
        switch(token) {
            case CornerExtraLarge: {
                return shapes.getExtraLarge();
            }
            case CornerExtraLargeIncreased: {
                return shapes.getExtraLargeIncreased();
            }
            case CornerExtraExtraLarge: {
                return shapes.getExtraExtraLarge();
            }
            case CornerExtraLargeTop: {
                // Gives the extra-large shape with the two corners that withBottom replaces set to
                // zero.
                return ShapeTokens.withBottom$default(shapes.getExtraLarge(), null, 1, null);
            }
            case CornerExtraSmall: {
                return shapes.getExtraSmall();
            }
            case CornerExtraSmallTop: {
                return ShapeTokens.withBottom$default(shapes.getExtraSmall(), null, 1, null);
            }
            case CornerFull: {
                return CircleShapes.full();
            }
            case CornerLarge: {
                return shapes.getLarge();
            }
            case CornerLargeIncreased: {
                return shapes.getLargeIncreased();
            }
            case CornerLargeEnd: {
                // An End token zeroes the start corners through withStart, so only the shape's end
                // corners remain rounded. CornerLargeStart below does the reverse with withEnd.
                return ShapeTokens.withStart$default(shapes.getLarge(), null, 1, null);
            }
            case CornerLargeTop: {
                return ShapeTokens.withBottom$default(shapes.getLarge(), null, 1, null);
            }
            case CornerMedium: {
                return shapes.getMedium();
            }
            case CornerNone: {
                return RectangleShapes.none();
            }
            case CornerSmall: {
                return shapes.getSmall();
            }
            case CornerLargeStart: {
                return ShapeTokens.withEnd$default(shapes.getLarge(), null, 1, null);
            }
            default: {
                // Tokens without a case go to throwNoWhenBranchMatched.
                WhenBranches.throwNoWhenBranchMatched();
                return null;
            }
        }
    }

    public static final CompositionLocalKey getLocalShapes() {
        return localShapes;
    }

    public static final ShapeValue getShape(CornerTokens token, Composer composer, int changed) {
        // The start and end of the trace event sit behind the same check, so an event is opened
        // and closed only while tracing is in progress.
        if(ComposeKernel.isTraceInProgress()) {
            ComposeKernel.traceEventStart(1629172543, changed, -1, "androidx.compose.material3.<get-value> (Shapes.kt:389)");
        }
        ShapeValue shape = ShapeTokens.resolveShape(MaterialTheme.INSTANCE.getShapes(composer, 6), token);
        if(ComposeKernel.isTraceInProgress()) {
            ComposeKernel.traceEventEnd();
        }
        return shape;
    }

    public static final CornerBasedShape withEnd(CornerBasedShape shape, Length size) {
        // size goes into the second and third corner arguments, and mask 9 flags the first and
        // fourth as omitted.
        return CornerBasedShape.copy$default(shape, null, size, size, null, 9, null);
    }

    public static CornerBasedShape withEnd$default(CornerBasedShape shape, Length size, int mask, Object unused) {
        if((mask & 1) != 0) {
            size = CornerSizeDefaults.INSTANCE.getZero();
        }
        return withEnd(shape, size);
    }

    public static final CornerBasedShape withBottom(CornerBasedShape shape, Length size) {
        // size goes into the third and fourth corner arguments, and mask 3 flags the first two as
        // omitted.
        return CornerBasedShape.copy$default(shape, null, null, size, size, 3, null);
    }

    public static CornerBasedShape withBottom$default(CornerBasedShape shape, Length size, int mask, Object unused) {
        if((mask & 1) != 0) {
            size = CornerSizeDefaults.INSTANCE.getZero();
        }
        return withBottom(shape, size);
    }
}
