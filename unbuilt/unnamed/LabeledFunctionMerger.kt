package unnamed

object LabeledFunctionMerger {
    // Values from the first argument win; missing ones come from the second.
    fun merge(
        overlay: LabeledFunction?,
        base: LabeledFunction
    ): LabeledFunction {
        // Each field falls back on its own, so an overlay can pair its name with the base's
        // function.
        val resolvedName = overlay?.name ?: base.name
        val resolvedFn = overlay?.function ?: base.function

        return LabeledFunction(

            name = resolvedName,
            function = resolvedFn
        )
    }
}
