/*
 * Adds a jy element, built from value and flag, to a Modifier2 chain. isWithinConstraints checks
 * that width and height each lie within inclusive min and max bounds.
 */
package unnamed

fun Modifier2.layoutModifier(
    value: Float,
    flag: Boolean = false,
): Modifier2 = then(
    jy(
        value,
        flag,
        if (DebugInfoConfig.isEnabled()) {
            { _: DebugInfo -> }
        } else {
            DebugInfoConfig.none()
        }
    )
)

fun isWithinConstraints(constraints: lh2, width: Int, height: Int) =
    (width <= constraints.maxWidth && width >= constraints.minWidth) && (height <= constraints.maxHeight && height >= constraints.minHeight)
