package unnamed

object FeatureFlags2 {
    // The runtime kind is queried, but these flags are fixed to false.
    val firstFixedFlag = runtimeKind().let { false }
    val secondFixedFlag = runtimeKind().let { false }
    val thirdFixedFlag = runtimeKind().let { false }
    val fourthFixedFlag = runtimeKind().let { false }

    // Platform-aware flags
    val isJvmRuntime = runtimeKind() == RuntimeKind.JvmRuntime
    val isNativeRuntime = runtimeKind() == RuntimeKind.NativeRuntime

    /**
     * Read once at object initialization, so later changes to the source are not seen.
     */
    val configEnabled = configFlag()
    val alwaysEnabled = true
}
