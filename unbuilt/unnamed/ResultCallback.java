/*
 * Callback contract for a request: a result with extra data, an error, or an update carrying a
 * BracketPairSet.
 */
package unnamed;

public interface ResultCallback {
    void onResult(RequestKey request, ResultState result, ResultExtra extra);

    void onError(RequestKey request, ResultState result);

    void onUpdate(RequestKey request, BracketPairSet update);
}
