/*
 * Draws a press highlight over composable content: a faint white wash over the whole area plus a
 * radial white glow near the touch point, both scaled by an animated intensity. The pointer
 * modifier's drag callbacks launch coroutines on the shared scope that spring the intensity to 1
 * when a drag starts and back to 0 when it ends or is cancelled, while the glow position follows
 * the finger. The draw modifier reads both animatables on each draw, and centerProvider turns the
 * size and animated position into the glow center. Both modifiers must be applied, since without
 * drag input the intensity stays 0 and nothing extra is drawn.
 */
package unnamed

import android.graphics.RuntimeShader
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PressGlowEffect(
    val scope: CoroutineScope,
    private val centerProvider: (Size, Offset) -> Offset,
) {
    /**
     * A damping ratio of 0.5 is underdamped, so the intensity can briefly overshoot 1 or
     * undershoot 0 while settling.
     */
    private val intensitySpec = spring<Float>(0.5f, 300f, 1e-3f)
    private val positionSpec = spring<Offset>(0.5f, 300f, Offset.VisibilityThreshold)

    private val intensity = Animatable(0f, 1e-3f)
    private val position = Animatable(Offset.Zero, Offset.VectorConverter, Offset.VisibilityThreshold)

    /**
     * Only drag start sets this field, so when the drag ends the glow springs back toward where it
     * began.
     */
    private var pointerPosition = Offset.Zero

    // Radial glow: full strength within half the radius, fading to nothing at the radius.
    private val shader = RuntimeShader(
        """
    uniform float2 size;
    layout(color) uniform half4 color;
    uniform float radius;
    uniform float2 position;
    
    half4 main(float2 coord) {
        float dist = distance(coord, position);
        float intensity = smoothstep(radius, radius * 0.5, dist);
        return color * intensity;
    }""",
    )

    val drawModifier =
        Modifier.drawWithContent {
            val intensity = intensity.value

            // While idle, both overlay passes are skipped but the content is still drawn.
            if (intensity > 0f) {
                val tint = Color.White.copy(alpha = 0.06f * intensity)
                drawRect(tint, blendMode = BlendMode.SrcOver)

                val center = centerProvider(size, position.value)
                shader.setFloatUniform("size", size.width, size.height)
                shader.setColorUniform("color", Color.White.copy(alpha = 0.12f * intensity).toArgb())
                // For a 100 by 200 area, the radius is 120, so the glow is at full strength within
                // 60 px and gone by 120 px.
                shader.setFloatUniform("radius", size.minDimension * 1.2f)
                // Clamping keeps the glow center inside the bounds even if centerProvider returns
                // a point outside them.
                shader.setFloatUniform("position", center.x.coerceIn(0f, size.width), center.y.coerceIn(0f, size.height))

                drawRect(ShaderBrush(shader), blendMode = BlendMode.SrcOver)
            }

            // The content is drawn after the overlays, so the wash and glow sit beneath it.
            drawContent()
        }

    val pointerModifier =
        Modifier.pointerInput(scope) {
            detectDragGestures(
                onDragStart = {
                    pointerPosition = it
                    scope
                        .launch {
                            launch { intensity.animateTo(1f, intensitySpec) }
                            // Snapping puts the glow at the finger at once instead of sliding it
                            // over from its last spot.
                            launch { position.snapTo(pointerPosition) }
                        }
                },
                onDragEnd = {
                    scope
                        .launch {
                            launch { intensity.animateTo(0f, intensitySpec) }
                            launch { position.animateTo(pointerPosition, positionSpec) }
                        }
                },
                onDragCancel = {
                    scope
                        .launch {
                            launch { intensity.animateTo(0f, intensitySpec) }
                            launch { position.animateTo(pointerPosition, positionSpec) }
                        }
                },
                onDrag = { change, _ ->
                    scope.launch { position.snapTo(change.position) }
                },
            )
        }
}
