/*
 * Acquires one session from the manager when built and hands it back on destroy; start and stop do
 * nothing.
 */
package unnamed;

public final class SessionHolder implements LifecycleListener {
    public final SessionManager manager;
    public final Session4 session;

    public SessionHolder(SessionManager sessionManager) {
        this.manager = sessionManager;
        this.session = sessionManager.acquire();
    }

    public final Session4 getSession() {
        return this.session;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Releases the session to the same manager that supplied it.
        this.manager.release(this.session);
    }
}
