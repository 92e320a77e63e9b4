package io.github.libxposed.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libxposed service's {@code io.github.libxposed.service.XposedService} (API 100), the
 * hook framework's per-module service. Only the members the app calls are here.
 *
 * <p>The framework is the host: it alone makes the real service and hands it over through
 * {@link XposedServiceHelper}. Here a test or example plays the framework: it makes one over an
 * in-memory scope list and hands it to {@link XposedServiceHelper#onServiceReceived}. Its user
 * approves every scope request.
 */
public final class XposedService {

    /** Outcome of a scope request. */
    public interface OnScopeEventListener {
        default void onScopeRequestApproved(List<String> approved) {
        }

        default void onScopeRequestFailed(String message) {
        }
    }

    private final List<String> scope;

    public XposedService(List<String> scope) {
        this.scope = new ArrayList<>(scope);
    }

    /** The packages in the module's scope. */
    public synchronized List<String> getScope() {
        return new ArrayList<>(scope);
    }

    /** Adds the packages to the scope and reports them approved. */
    public void requestScope(List<String> packages, OnScopeEventListener callback) {
        synchronized (this) {
            for (String p : packages) {
                if (!scope.contains(p)) scope.add(p);
            }
        }
        callback.onScopeRequestApproved(packages);
    }

    /** Removes the packages from the scope. */
    public synchronized void removeScope(List<String> packages) {
        scope.removeAll(packages);
    }
}
