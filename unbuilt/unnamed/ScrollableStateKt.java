/*
 * Builds a scroll state once per composition slot that forwards each delta to the latest consumer
 * lambda, so recompositions with a new lambda keep the same state object.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class ScrollableStateKt {
	
	public static final ScrollableStateHandle rememberScrollableState(Function1 consumeScrollDelta, Composer composer, int changed) {
		if (ComposeTracing.isTraceEnabled())
			ComposeTracing.traceEventStart(-180460798, changed, -1, "androidx.compose.foundation.gestures.rememberScrollableState (ScrollableState.kt:169)");
		// The created state calls through this holder at scroll time rather than capturing
		// consumeScrollDelta, so later lambdas take effect without recreating the state.
		final PluginStateHolder state = CollectionsHelper.rememberLatest(consumeScrollDelta, composer, changed & 14);
		Object value = composer.rememberedValue();
		if (value == Composer.Default.getEmpty()) {
			value = createScrollableState((Function1<Float, Float>) f ->
				invokeScrollFunction(state, f));
			composer.updateRememberedValue(value);
		}
		
		ScrollableStateHandle scrollableState = (ScrollableStateHandle) value;
		if (ComposeTracing.isTraceEnabled())
			ComposeTracing.traceEventEnd();
		return scrollableState;
	}
	
	public static final ScrollableStateHandle createScrollableState(Function1 consumeScrollDelta) {
		return new LambdaScrollableState(consumeScrollDelta);
	}
	
	/**
	 * Casts the holder's current value to a Function1 and unboxes its Number result to float.
	 */
	public static final float invokeScrollFunction(PluginStateHolder state, float it) {
		return ((Number) ((Function1) state.getValue()).invoke(it)).floatValue();
	}
}
