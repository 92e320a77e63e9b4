/*
 * Casts the input to Request and copies it, passing in the value its source measures for that
 * request. It then sets the copy's target to the input's target.
 */
package unnamed;

public final class CopyTransform implements Transform {
    public static final CopyTransform INSTANCE = new CopyTransform();

    @Override
    public HttpResponse2 apply(Transform.Input input) {
        Request request = (Request) input;
        return Request.copy$default(request, 0, request.getSource().measure(request), null, 0, 0, 0, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, 2097149, null).withTarget(((Request) input).getTarget());
    }
}
