/*
 * Static entry points that forward flow collection to FlowCollector and the action and set
 * operations to FlowHelper, with no logic of their own.
 */
package unnamed;

import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public abstract class FlowUtilsKt {

    /**
     * Takes a Continuation and returns Object, following Kotlin's calling convention for
     * suspending functions; collectLatest below does the same.
     */
    public static final Object collect(FlowSource flowSource, Function1 function1, Continuation continuation) {
        return FlowCollector.collect(flowSource, function1, continuation);
    }

    public static final void collectAction(FlowSource flowSource, FlowAction flowAction) {
        FlowHelper.collectAction(flowSource, flowAction);
    }

    public static final void combineSets(Set set, Set set2) {
        FlowHelper.combineSets(set, set2);
    }

    public static final void collectActionWith(FlowSource flowSource, FlowAction flowAction) {
        FlowHelper.collectActionWith(flowSource, flowAction);
    }

    public static final Object collectLatest(FlowSource flowSource, Function1 function1, Continuation continuation) {
        return FlowCollector.collectLatest(flowSource, function1, continuation);
    }
}
