/*
 * Completion node that calls the wrapped releaser's release when invoked, ignoring the cause. It
 * reports false from isOnCancelling.
 */
package unnamed;

public final class CompletionHandlerAdapter extends CompletionNode {
	public final ResourceReleaser handler;

	public CompletionHandlerAdapter(ResourceReleaser handler) {
		this.handler = handler;
	}

	@Override
	public boolean isOnCancelling() {
		return false;
	}

	@Override
	public void invoke(Throwable cause) {
		this.handler.release();
	}
}
