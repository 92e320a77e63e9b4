/*
 * Extension functions that append an OffsetModifier to a modifier chain. It is built either from
 * an offset spec with a density scale or from a fixed Long at scale 1, and both attach the same
 * debug inspector.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.InspectorInfo

/**
 * As a getter, it re-checks debug mode on every access. Only when debugging is on does the
 * inspector pass its InspectorInfo to LogProbe.
 */
private val debugInspector: InspectorInfo.() -> Unit
    get() = if (LambdaFactory.isDebugEnabled()) {
        {
            LogProbe.observe(this)
        }
    } else {
        LambdaFactory.emptyInspector()
    }

/**
 * Applies an [OffsetModifier] built from [spec], [shape] and [density].
 */
fun Modifier.applyOffset(spec: OffsetSpec, shape: ShapeSpec = ShapeSpecs.defaultSpec(), density: Float = 1f): Modifier =
    this.then(
        OffsetModifier(
            offsetFn = spec,
            scaleFactor = density,
            shape = shape,
            inspectorInfo = debugInspector,
        ),
    )

/**
 * Applies an [OffsetModifier] built from [x] and [shape].
 */
fun Modifier.applyOffsetValue(x: Long, shape: ShapeSpec = ShapeSpecs.defaultSpec()): Modifier =
    this.then(
        OffsetModifier(
            x = x,
            scaleFactor = 1f,
            shape = shape,
            inspectorInfo = debugInspector,
        ),
    )
