/*
 * Reports a finished load to the listener of its request: a Success or Failure status has its
 * result passed with DEFAULT_CALLBACK to onResult, any other status is skipped, and every path
 * returns null.
 */
package unnamed;

public abstract class DispatchKt {

    public static final DispatchCallback DEFAULT_CALLBACK = new CallbackAdapter() { };

    public static final DispatchResult dispatch(LoadState.Status previous, LoadState.Status current, DispatchOptions options) {

        LoadResult result;
        if (current instanceof LoadState.Status.Success) {
            result = ((LoadState.Status.Success)current).getResult();
        } else {
            if (!(current instanceof LoadState.Status.Failure)) {
                return null;
            }
            result = ((LoadState.Status.Failure)current).getResult();
        }

        RequestUtils.listenerOf(result.getRequest()).onResult(DEFAULT_CALLBACK, result);

        return null;
    }
}
