/*
 * Rejects a request that has a target or a lifecycle. Because of the early return, only the first
 * problem found is reported through Requirements.fail.
 */
package unnamed;

public abstract class RequestValidator {
    public static final void validateRequest(Request request) {
        if (request.getTarget() != null) {
            Requirements.fail("request.target must be null.");
            return;
        }
        if (RequestUtils.getLifecycle(request) != null) {
            Requirements.fail("request.lifecycle must be null.");
        }
    }
}
