/*
 * Provides modifier helpers that give a composable a squircle background, clip or surface, with
 * per-corner radii and a smoothing factor. Each public entry resolves a defaulted smoothing, then
 * asks rememberSquircleBrush for a cached brush. A null brush means the enabled local is false or
 * PlatformSupport reports no support, and the helper falls back to a plain rounded shape. A
 * non-null brush goes through applySquircleShape, which sets up a graphics layer and a cached draw
 * that paints the content and then masks each corner. Drawings whose larger side exceeds 2048 px
 * are recorded into a layer and painted in horizontal bands instead of in one pass.
 */
package unnamed;

import android.graphics.Shader;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public abstract class SquircleBackgroundKt {
    /**
     * Built on the first getValue call and reused afterwards. Kotlin's default lazy synchronizes
     * that first build, so concurrent callers share one shader.
     */
    public static final Lazy brushLazy = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return SquircleBackgroundKt.createDefaultShader();
        }
    });

    /**
     * Renders the default pattern at size 512 and converts it to a platform Shader. brushLazy
     * calls it, so reached through getDefaultShader it runs once.
     */
    public static final Shader createDefaultShader() {
        return ShaderUtils.toShader(ShaderUtils.createPattern(512, PatternConfig.Companion.getDefault()));
    }

    public static final Shader getDefaultShader() {
        return (Shader) brushLazy.getValue();
    }

    /**
     * Uniform-radius form of squircleBackgroundImpl: the one radius is passed for all four
     * corners. The Impl's own defaultMask is 0 because smoothing is already resolved here.
     */
    public static final ModifierChain squircleBackground(ModifierChain modifier, long color, float radius, float smoothing, ComposeContext composer, int changed, int defaultMask) {
        float resolvedSmoothing;
        // A set 4 bit in defaultMask means the caller left smoothing out, so the shared default
        // from SquircleDefaults is used.
        if ((defaultMask & 4) != 0) {
            resolvedSmoothing = SquircleDefaults.INSTANCE.getDefaultSmoothing();
        } else {
            resolvedSmoothing = smoothing;
        }
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(-1640178176, changed, -1, "top.yukonga.miuix.kmp.squircle.squircleBackground (SquircleBackground.kt:54)");
        }
        // The changed mask is rearranged for the Impl's longer parameter list. The radius bits are
        // copied into each of the four corner slots, and the smoothing bits are shifted to the
        // Impl's smoothing slot.
        ModifierChain result = squircleBackgroundImpl(modifier, color, radius, radius, radius, radius, resolvedSmoothing, composer, (changed & 1022) | (changed << 3 & 7168) | (changed << 6 & 57344) | ((changed << 9) & 458752) | ((changed << 9) & 3670016), 0);
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd();
        }
        return result;
    }

    /**
     * Paints a background whose corners follow the squircle outline, with a separate radius for
     * each corner in start/end terms.
     */
    public static final ModifierChain squircleBackgroundImpl(ModifierChain modifier, final long color, final float topStart, final float topEnd, final float bottomEnd, final float bottomStart, float smoothing, ComposeContext composer, final int changed, int defaultMask) {
        float resolvedSmoothing;
        // Every return path ends the trace and calls endReplaceGroup to close this group. A new
        // early return must do both to keep the group opened here balanced.
        composer.startGroup(-1150160772);
        if ((defaultMask & 32) != 0) {
            resolvedSmoothing = SquircleDefaults.INSTANCE.getDefaultSmoothing();
        } else {
            resolvedSmoothing = smoothing;
        }
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(-1150160772, changed, -1, "top.yukonga.miuix.kmp.squircle.squircleBackground (SquircleBackground.kt:75)");
        }
        // The brush carries the caller's color and the corner radii. The changed mask is shifted
        // down one slot because the brush function has no modifier parameter.
        final SquircleBrush brush = rememberSquircleBrush(color, topStart, topEnd, bottomEnd, bottomStart, resolvedSmoothing, composer, (changed >> 3) & 524286);
        // With no brush, the background falls back to a plain rounded shape with the same four
        // radii and color.
        if (brush == null) {
            ModifierChain result = OffsetModifiers.background(modifier, color, RoundedShapes.of(topStart, topEnd, bottomEnd, bottomStart));
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
            composer.endReplaceGroup();
            return result;
        }
        // The shape passed is a plain rectangle; the corner outline comes from the brush, which
        // holds the radii.
        ModifierChain result = OffsetModifiers.brushBackground(modifier, brush, RectShapes.getRectangle(), 0.0f, 4, null);
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd();
        }
        composer.endReplaceGroup();
        return result;
    }

    /**
     * Uniform-radius form of squircleClipImpl. A set 2 bit in defaultMask selects the default
     * smoothing, and the radius bits of changed are copied into each corner slot.
     */
    public static final ModifierChain squircleClip(ModifierChain modifier, float radius, float smoothing, ComposeContext composer, int changed, int defaultMask) {
        float resolvedSmoothing;
        if ((defaultMask & 2) != 0) {
            resolvedSmoothing = SquircleDefaults.INSTANCE.getDefaultSmoothing();
        } else {
            resolvedSmoothing = smoothing;
        }
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(-1351257973, changed, -1, "top.yukonga.miuix.kmp.squircle.squircleClip (SquircleBackground.kt:98)");
        }
        ModifierChain result = squircleClipImpl(modifier, radius, radius, radius, radius, resolvedSmoothing, composer, ((changed << 3) & 896) | (changed & 126) | (changed << 6 & 7168) | ((changed << 9) & 57344) | ((changed << 9) & 458752), 0);
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd();
        }
        return result;
    }

    /**
     * Clips content to a squircle outline with per-corner start/end radii.
     */
    public static final ModifierChain squircleClipImpl(ModifierChain modifier, final float topStart, final float topEnd, final float bottomEnd, final float bottomStart, float smoothing, ComposeContext composer, final int changed, int defaultMask) {
        float resolvedSmoothing;
        composer.startGroup(262015569);
        if ((defaultMask & 16) != 0) {
            resolvedSmoothing = SquircleDefaults.INSTANCE.getDefaultSmoothing();
        } else {
            resolvedSmoothing = smoothing;
        }
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(262015569, changed, -1, "top.yukonga.miuix.kmp.squircle.squircleClip (SquircleBackground.kt:117)");
        }
        // The brush gets the shared mask color, not a caller color. The color slot of the passed
        // mask is therefore fixed, while the radius and smoothing slots are copied.
        final SquircleBrush brush = rememberSquircleBrush(ColorDefaults.Companion.getMaskColor(), topStart, topEnd, bottomEnd, bottomStart, resolvedSmoothing, composer, (changed & 112) | 6 | (changed & 896) | (changed & 7168) | (57344 & changed) | (changed & 458752));
        if (brush == null) {
            // The fallback is an ordinary clip to a rounded shape with the same four radii.
            ModifierChain result = BackgroundModifier.clip(modifier, RoundedShapes.of(topStart, topEnd, bottomEnd, bottomStart));
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
            composer.endReplaceGroup();
            return result;
        }
        // A null fill color means applySquircleShape paints no background, only the content with
        // masked corners.
        ModifierChain result = applySquircleShape(modifier, brush, null);
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd();
        }
        composer.endReplaceGroup();
        return result;
    }

    /**
     * Uniform-radius form of squircleSurfaceImpl, with the same mask remapping and defaultMask
     * handling as squircleBackground.
     */
    public static final ModifierChain squircleSurface(ModifierChain modifier, long color, float radius, float smoothing, ComposeContext composer, int changed, int defaultMask) {
        float resolvedSmoothing;
        if ((defaultMask & 4) != 0) {
            resolvedSmoothing = SquircleDefaults.INSTANCE.getDefaultSmoothing();
        } else {
            resolvedSmoothing = smoothing;
        }
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(-1744889387, changed, -1, "top.yukonga.miuix.kmp.squircle.squircleSurface (SquircleBackground.kt:137)");
        }
        ModifierChain result = squircleSurfaceImpl(modifier, color, radius, radius, radius, radius, resolvedSmoothing, composer, (changed & 1022) | (changed << 3 & 7168) | (changed << 6 & 57344) | ((changed << 9) & 458752) | ((changed << 9) & 3670016), 0);
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd();
        }
        return result;
    }

    /**
     * Works like squircleClipImpl, but also fills the shape with color behind the content.
     */
    public static final ModifierChain squircleSurfaceImpl(ModifierChain modifier, long color, final float topStart, final float topEnd, final float bottomEnd, final float bottomStart, float smoothing, ComposeContext composer, final int changed, int defaultMask) {
        float resolvedSmoothing;
        composer.startGroup(-904055737);
        if ((defaultMask & 32) != 0) {
            resolvedSmoothing = SquircleDefaults.INSTANCE.getDefaultSmoothing();
        } else {
            resolvedSmoothing = smoothing;
        }
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(-904055737, changed, -1, "top.yukonga.miuix.kmp.squircle.squircleSurface (SquircleBackground.kt:158)");
        }
        // Shifting by one slot drops the modifier parameter. The brush still takes the mask color,
        // and the fill color travels separately through applySquircleShape.
        int shifted = changed >> 3;
        final SquircleBrush brush = rememberSquircleBrush(ColorDefaults.Companion.getMaskColor(), topStart, topEnd, bottomEnd, bottomStart, resolvedSmoothing, composer, (shifted & 112) | 6 | (shifted & 896) | (shifted & 7168) | (57344 & shifted) | (shifted & 458752));
        if (brush == null) {
            // The fallback clips to the rounded shape first and then draws the background, so the
            // fill is confined to the clipped area.
            ModifierChain result = OffsetModifiers.backgroundWithDefaults(BackgroundModifier.clip(modifier, RoundedShapes.of(topStart, topEnd, bottomEnd, bottomStart)), color, null, 2, null);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
            composer.endReplaceGroup();
            return result;
        }
        // Passing the color lets applySquircleShape fill behind the content before the corners are
        // masked.
        ModifierChain result = applySquircleShape(modifier, brush, ColorDefaults.fromValue(color));
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd();
        }
        composer.endReplaceGroup();
        return result;
    }

    /**
     * Same as squircleClipImpl, except the radii are named left and right rather than start and
     * end, and the fallback clip uses AbsoluteShapes with those radii.
     */
    public static final ModifierChain absoluteSquircleClip(ModifierChain modifier, final float topLeft, final float topRight, final float bottomRight, final float bottomLeft, float smoothing, ComposeContext composer, final int changed, int defaultMask) {
        float resolvedSmoothing;
        composer.startGroup(951610394);
        if ((defaultMask & 16) != 0) {
            resolvedSmoothing = SquircleDefaults.INSTANCE.getDefaultSmoothing();
        } else {
            resolvedSmoothing = smoothing;
        }
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(951610394, changed, -1, "top.yukonga.miuix.kmp.squircle.absoluteSquircleClip (SquircleBackground.kt:214)");
        }
        final SquircleBrush brush = rememberSquircleBrush(ColorDefaults.Companion.getMaskColor(), topLeft, topRight, bottomRight, bottomLeft, resolvedSmoothing, composer, (changed & 112) | 6 | (changed & 896) | (changed & 7168) | (57344 & changed) | (changed & 458752));
        if (brush == null) {
            ModifierChain clipped = BackgroundModifier.clip(modifier, AbsoluteShapes.of(topLeft, topRight, bottomRight, bottomLeft));
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
            composer.endReplaceGroup();
            return clipped;
        }
        ModifierChain result = applySquircleShape(modifier, brush, null);
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd();
        }
        composer.endReplaceGroup();
        return result;
    }

    /**
     * Returns a brush cached in the composition, or null when the enabled local is false or
     * PlatformSupport reports no support. Two remembered slots are used in order: first the pixel
     * radii array, then the brush built from that array and the color. Each is rebuilt only when
     * its inputs are reported changed or its slot is still empty.
     */
    public static final SquircleBrush rememberSquircleBrush(final long color, final float topStart, final float topEnd, final float bottomEnd, final float bottomStart, float smoothing, ComposeContext composer, final int changed) {
        composer.startGroup(1153664760);
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(1153664760, changed, -1, "top.yukonga.miuix.kmp.squircle.rememberSquircleBrush (SquircleBackground.kt:368)");
        }
        // The null return is the signal each caller here uses to fall back to a rounded shape.
        if (!((Boolean) composer.rememberWith(SquircleLocals.getLocalEnabled())).booleanValue() || !PlatformSupport.isSupported()) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
            composer.endReplaceGroup();
            return null;
        }
        // The converter is part of the cache key, so a different converter recomputes the pixel
        // radii.
        final UnitConverter unitConverter = (UnitConverter) composer.rememberWith(UiLocals.getLocalUnitConverter());
        // Smoothing is clamped into the SquircleDefaults range before it is used and before the
        // change check. Two out-of-range values that clamp to the same number therefore do not
        // rebuild the cache.
        final float coerceIn = RangesKt.coerceIn(smoothing, SquircleDefaults.INSTANCE.getMinSmoothing(), SquircleDefaults.INSTANCE.getMaxSmoothing());
        // The bits of the changed mask tell which arguments are known to be unchanged and need no comparison
        boolean radiiChanged = (((changed & 0x70) ^ 0x30) > 32 && composer.changedFloat(topStart) || (changed & 0x30) == 32)
                | (((changed & 0x380) ^ 0x180) > 256 && composer.changedFloat(topEnd) || (changed & 0x180) == 256)
                | (((changed & 0x1c00) ^ 0xc00) > 2048 && composer.changedFloat(bottomEnd) || (changed & 0xc00) == 2048)
                | (((changed & 0xe000) ^ 0x6000) > 16384 && composer.changedFloat(bottomStart) || (changed & 0x6000) == 16384)
                | composer.changedFloat(coerceIn) | composer.changedValue(unitConverter);
        Object rememberedValue = composer.rememberedValue();
        // The empty sentinel marks the first composition, when nothing has been stored in this
        // slot yet.
        if (radiiChanged || rememberedValue == ComposeContext.Default.getEmpty()) {
            // Each radius is converted to pixels, floored at 0, and then extended by the clamped
            // smoothing. A toPx result of 40 with smoothing 0.5 gives 60, and a negative radius
            // gives 0.
            rememberedValue = new float[]{RangesKt.coerceAtLeast(unitConverter.toPx(topStart), 0.0f) * (1.0f + coerceIn), RangesKt.coerceAtLeast(unitConverter.toPx(topEnd), 0.0f) * (1.0f + coerceIn), RangesKt.coerceAtLeast(unitConverter.toPx(bottomEnd), 0.0f) * (1.0f + coerceIn), RangesKt.coerceAtLeast(unitConverter.toPx(bottomStart), 0.0f) * (1.0f + coerceIn)};
            composer.updateRememberedValue(rememberedValue);
        }
        float[] radii = (float[]) rememberedValue;
        // As with the radii above, a color slot whose flag bits read 4 counts as changed without
        // calling changedLong.
        boolean colorChanged = ((changed & 0xe) ^ 6) > 4 && composer.changedLong(color) || (changed & 6) == 4;
        // The brush is keyed on both the radii array and the color, and a change in either
        // rebuilds it.
        boolean brushChanged = composer.changedValue(radii) | colorChanged;
        Object rememberedValue2 = composer.rememberedValue();
        if (brushChanged || rememberedValue2 == ComposeContext.Default.getEmpty()) {
            rememberedValue2 = new SquircleBrush(color, radii, null);
            composer.updateRememberedValue(rememberedValue2);
        }
        SquircleBrush brush = (SquircleBrush) rememberedValue2;
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd();
        }
        composer.endReplaceGroup();
        return brush;
    }

    /**
     * Wraps the modifier in a graphics layer whose compositing depends on size, then in a cached
     * draw built by drawSquircleLayer. colorDefaults may be null, which means no fill.
     */
    public static final ModifierChain applySquircleShape(ModifierChain modifier, final SquircleBrush brush, final ColorDefaults colorDefaults) {
        return CacheDrawModifiers.drawWithCache(GraphicsLayerModifiers.graphicsLayer(modifier, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit applyFillPaint;
                applyFillPaint = SquircleBackgroundKt.applyFillPaint((GraphicsLayerScope) obj);
                return applyFillPaint;
            }
        }), new Function1() {
            @Override
            public final Object invoke(Object obj) {
                CachedDraw drawSquircleLayer;
                drawSquircleLayer = SquircleBackgroundKt.drawSquircleLayer(brush, colorDefaults, (DrawCacheScope) obj);
                return drawSquircleLayer;
            }
        });
    }

    /**
     * Reads the layer size packed into one long: the width is in the upper 32 bits and the height
     * in the lower, each stored as raw float bits.
     */
    public static final Unit applyFillPaint(GraphicsLayerScope graphicsLayerScope) {
        // Example: a 300 x 3000 layer has a larger side of 3000, which is above 2048, so automatic
        // compositing is chosen; a 300 x 400 layer gets offscreen compositing.
        graphicsLayerScope.F0(Math.max(Float.intBitsToFloat((int) (graphicsLayerScope.a() >> 32)), Float.intBitsToFloat((int) (graphicsLayerScope.a() & 4294967295L))) <= 2048.0f ? LayerCompositing.Companion.getOffscreen() : LayerCompositing.Companion.getAuto());
        return Unit.INSTANCE;
    }

    /**
     * The paint and layer are created here, outside the per-draw lambda, so each draw from the
     * returned callback reuses the same pair.
     */
    public static final CachedDraw drawSquircleLayer(final SquircleBrush brush, final ColorDefaults colorDefaults, DrawCacheScope cacheScope) {
        final Paint2 paint = PaintFactory.create();
        final Session4 layer = cacheScope.obtainLayer();
        return cacheScope.onDrawWithContent(new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit drawSquircleContent;
                drawSquircleContent = SquircleBackgroundKt.drawSquircleContent(brush, colorDefaults, layer, paint, (DrawScopeRef) obj);
                return drawSquircleContent;
            }
        });
    }

    /**
     * Runs on each draw with the paint and layer prepared in drawSquircleLayer.
     */
    public static final Unit drawSquircleContent(final SquircleBrush brush, final ColorDefaults colorDefaults, final Session4 session4, final Paint2 paint2, final DrawScopeRef drawScopeRef) {
        // Sizes up to 2048 px are drawn in one pass; larger ones are recorded into a layer and drawn in bands
        if (Math.max(Float.intBitsToFloat((int) (drawScopeRef.getSize() >> 32)), Float.intBitsToFloat((int) (drawScopeRef.getSize() & 4294967295L))) <= 2048.0f) {
            drawSmallSquircle(drawScopeRef, brush, colorDefaults);
        } else {
            // Records the composable's own content into the layer so drawSplitBorder can paint it
            // several times, once per band.
            DrawScope.h2(drawScopeRef, session4, 0L, new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    Unit drawOriginalContent;
                    drawOriginalContent = SquircleBackgroundKt.drawOriginalContent(drawScopeRef, (DrawScope) obj);
                    return drawOriginalContent;
                }
            }, 1, null);
            drawSplitBorder(drawScopeRef, brush, colorDefaults, paint2, session4);
        }
        return Unit.INSTANCE;
    }

    /**
     * The content is drawn through the outer scope captured by the caller, not through the scope
     * passed to the block.
     */
    public static final Unit drawOriginalContent(DrawScopeRef drawScopeRef, DrawScope drawScope) {
        drawScopeRef.drawContent();
        return Unit.INSTANCE;
    }

    /**
     * Order matters: fill, then content, then corners, so the corner mask blend is applied to both
     * the fill and the content already on the canvas.
     */
    public static final void drawSmallSquircle(final DrawScopeRef drawScopeRef, final SquircleBrush brush, ColorDefaults colorDefaults) {
        if (colorDefaults != null) {
            DrawScope.i1(drawScopeRef, colorDefaults.getValue(), 0L, 0L, 0.0f, null, null, 0, 126, null);
        }
        drawScopeRef.drawContent();
        drawCorners(drawScopeRef, brush, true, true);
    }

    /**
     * Paints the recorded layer in up to three horizontal bands: a top band holding the top
     * corners, a middle band with no masking, and a bottom band holding the bottom corners.
     */
    public static final void drawSplitBorder(final DrawScopeRef drawScopeRef, final SquircleBrush brush, final ColorDefaults colorDefaults, final Paint2 paint2, final Session4 session4) {
        float width = Float.intBitsToFloat((int) (drawScopeRef.getSize() >> 32));
        float height = Float.intBitsToFloat((int) (drawScopeRef.getSize() & 4294967295L));
        final Canvas2 canvas = drawScopeRef.getDrawContext().getCanvas();
        float topHeight = brush.getTopHeight(drawScopeRef.getSize());
        float bottomHeight = brush.getBottomHeight(drawScopeRef.getSize());
        // When the two corner heights together reach the full height, there is no middle band. One
        // unclipped segment from 0 to height then draws all four corners.
        if (height <= topHeight + bottomHeight) {
            drawEdgeSegment(canvas, width, paint2, colorDefaults, drawScopeRef, session4, brush, 0.0f, height, true, true, false);
            return;
        }
        // Band edges are rounded outward to whole pixels. Example: height 3000 with top 60.4 and
        // bottom 80.2 gives bandTop 61 and bandBottom floor(2919.8) = 2919, so the middle band
        // spans 61 to 2919.
        float bandTop = (float) Math.ceil(topHeight);
        float bandBottom = (float) Math.floor(height - bottomHeight);
        // A zero top height skips the top segment, and the middle band then starts at 0. The
        // bottom segment below is skipped the same way.
        if (topHeight > 0.0f) {
            drawEdgeSegment(canvas, width, paint2, colorDefaults, drawScopeRef, session4, brush, 0.0f, bandTop, true, false, true);
        }
        // The middle band has no corners, so the layer is only drawn clipped to it
        float middleWidth = Float.intBitsToFloat((int) (drawScopeRef.getSize() >> 32));
        int clipOp = ClipOps.Companion.getIntersect();
        DrawContextRef drawContext = drawScopeRef.getDrawContext();
        // The size is saved and put back in finally, together with the canvas restore, so a
        // failure while drawing still leaves the clip and size as they were.
        long previousSize = drawContext.getSize();
        drawContext.getCanvas().save();
        try {
            drawContext.getTransform().clipRect(0.0f, bandTop, middleWidth, bandBottom, clipOp);
            if (colorDefaults != null) {
                DrawScope.i1(drawScopeRef, colorDefaults.getValue(), 0L, 0L, 0.0f, null, null, 0, 126, null);
            }
            LayerDrawing.drawLayer(drawScopeRef, session4);
        } finally {
            drawContext.getCanvas().restore();
            drawContext.setSize(previousSize);
        }
        if (bottomHeight > 0.0f) {
            drawEdgeSegment(canvas, width, paint2, colorDefaults, drawScopeRef, session4, brush, bandBottom, height, false, true, true);
        }
    }

    /**
     * Draws one band of the layer inside its own offscreen layer bounded to top..bottom, so the
     * corner mask blend composites only against this band's pixels.
     */
    public static final void drawEdgeSegment(final Canvas2 canvas2, float width, final Paint2 paint2, final ColorDefaults colorDefaults, final DrawScopeRef drawScopeRef, final Session4 session4, final SquircleBrush brush, final float top, final float bottom, final boolean drawTop, final boolean drawBottom, final boolean clip) {
        canvas2.saveLayer(new Rect2(0.0f, top, width, bottom), paint2);
        // The whole-height case passes clip as false and relies on the saveLayer bounds alone.
        if (clip) {
            Canvas2.clipRect(canvas2, 0.0f, top, width, bottom, 0, 16, null);
        }
        if (colorDefaults != null) {
            DrawScope.i1(drawScopeRef, colorDefaults.getValue(), 0L, 0L, 0.0f, null, null, 0, 126, null);
        }
        LayerDrawing.drawLayer(drawScopeRef, session4);
        drawCorners(drawScopeRef, brush, drawTop, drawBottom);
        // Pairs with saveLayer above. The corners must be drawn before this call so they land in
        // the band's layer.
        canvas2.restore();
    }

    /**
     * Corner indices map to positions as follows: 0 top-left, 1 top-right, 2 bottom-right, 3
     * bottom-left. Each corner is a square of its own size, placed flush with that corner.
     */
    public static final void drawCorners(DrawScopeRef drawScopeRef, SquircleBrush brush, boolean top, boolean bottom) {
        float width = Float.intBitsToFloat((int) (drawScopeRef.getSize() >> 32));
        float height = Float.intBitsToFloat((int) (drawScopeRef.getSize() & 4294967295L));
        Canvas2 canvas = drawScopeRef.getDrawContext().getCanvas();
        if (top) {
            drawCorner(canvas, drawScopeRef, brush, 0.0f, 0.0f, brush.getCornerSize(0, drawScopeRef.getSize()));
            float topRightSize = brush.getCornerSize(1, drawScopeRef.getSize());
            // Example: a width of 300 and a top-right size of 60 put that square at x 240, y 0.
            drawCorner(canvas, drawScopeRef, brush, width - topRightSize, 0.0f, topRightSize);
        }
        if (bottom) {
            float bottomRightSize = brush.getCornerSize(2, drawScopeRef.getSize());
            drawCorner(canvas, drawScopeRef, brush, width - bottomRightSize, height - bottomRightSize, bottomRightSize);
            float bottomLeftSize = brush.getCornerSize(3, drawScopeRef.getSize());
            drawCorner(canvas, drawScopeRef, brush, 0.0f, height - bottomLeftSize, bottomLeftSize);
        }
    }

    /**
     * Clips to the corner square and draws the brush over the full scope with the mask blend mode.
     * The clip keeps the effect inside the square, and save/restore drop the clip afterwards.
     */
    public static final void drawCorner(Canvas2 canvas2, DrawScopeRef drawScopeRef, SquircleBrush brush, float x, float y, float size) {
        // Zero or negative sizes draw nothing and leave the canvas untouched.
        if (size <= 0.0f) {
            return;
        }
        canvas2.save();
        Canvas2.clipRect(canvas2, x, y, x + size, y + size, 0, 16, null);
        DrawScope.Z0(drawScopeRef, brush, 0L, 0L, 0.0f, null, null, BlendModeConstants.Companion.getMaskMode(), 62, null);
        canvas2.restore();
    }

    /**
     * Returns the same lazily built shader as getDefaultShader.
     */
    public static final Shader shaderInstance() {
        return getDefaultShader();
    }
}
