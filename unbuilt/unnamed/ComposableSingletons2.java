/*
 * Holds three Compose lambdas as shared static singletons, each wrapping a static method through
 * ComposableLambdaFactory with a fixed key. Each body first asks the composer, via shouldExecute
 * and the changed bit mask, whether it must run; if not, it calls endNode. Otherwise it wraps its
 * work in trace start and end events that are emitted only while tracing is in progress.
 * emptyContent draws nothing. deleteIcon and leadingIcon each draw an icon tinted with a theme
 * color: error for the delete icon, primary for the leading icon.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons2 {
    public static final ComposableSingletons2 INSTANCE = new ComposableSingletons2();

    /**
     * The key given here is the same one passed to traceEventStart in the body, which ties the
     * trace events to this lambda.
     */
    public static Function3 emptyContentLambda = ComposableLambdaFactory.create(-1010017633, false, (Function3<BoxScope, Composer, Integer, Unit>) ComposableSingletons2::emptyContent);

    public static Function2 deleteIconLambda = ComposableLambdaFactory.create(-1690231757, false, (Function2<Composer, Integer, Unit>) ComposableSingletons2::deleteIcon);

    public static Function2 leadingIconLambda = ComposableLambdaFactory.create(-962790584, false, (Function2<Composer, Integer, Unit>) ComposableSingletons2::leadingIcon);

    public final Function3 getEmptyContentLambda() {
        return emptyContentLambda;
    }

    public final Function2 getDeleteIconLambda() {
        return deleteIconLambda;
    }

    public final Function2 getLeadingIconLambda() {
        return leadingIconLambda;
    }

    public static Unit emptyContent(BoxScope boxScope, Composer composer, int changed) {
        // Null check on the receiver scope, which is otherwise unused.
        boxScope.getClass();
        // (changed & 17) != 16 is false only when bit 4 is set and bit 0 is clear: changed 16
        // gives false, while 0 or 17 give true; bit 0 is passed on separately.
        if (!composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            composer.endNode();
        } else {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-1010017633, changed, -1, "com.example.lspilot.ui.screen.extensions.ComposableSingletons$McpScreenKt.lambda$-1010017633.<anonymous> (McpScreen.kt:152)");
            }
            // The end event follows the same tracing check as the start, so the two events stay
            // paired.
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static Unit deleteIcon(Composer composer, int changed) {
        // (changed & 3) != 2 is false only when the low two bits equal 2: changed 2 gives false,
        // while 0, 1 or 3 give true.
        if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            composer.endNode();
        } else {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-1690231757, changed, -1, "com.example.lspilot.ui.screen.extensions.ComposableSingletons$McpScreenKt.lambda$-1690231757.<anonymous> (McpScreen.kt:453)");
            }
            // The icon gets a resolved string resource as its content description and the theme's
            // error color.
            IconKt.drawIcon(DeleteIcon.getDeleteIcon(ImageVectorBuilderScope.INSTANCE), StringResolver.resolve(ResourceIds3.deleteDescription, composer, 0), null, AppTheme.INSTANCE.getColors(composer, AppTheme.STABILITY).getError(), composer, 0, 4);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static Unit leadingIcon(Composer composer, int changed) {
        if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            composer.endNode();
        } else {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-962790584, changed, -1, "com.example.lspilot.ui.screen.extensions.ComposableSingletons$McpScreenKt.lambda$-962790584.<anonymous> (McpScreen.kt:145)");
            }
            // Unlike the delete icon, this icon has a null content description and uses the
            // theme's primary color.
            IconKt.drawIcon(LeadingIcon.getLeadingIcon(IconSet.INSTANCE), null, null, AppTheme.INSTANCE.getColors(composer, AppTheme.STABILITY).getPrimary(), composer, 48, 4);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
