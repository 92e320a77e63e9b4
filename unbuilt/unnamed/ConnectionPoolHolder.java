/*
 * Wraps a single ConnectionPool, either passed in or built from idle-limit, keep-alive and
 * time-unit settings. The shorter constructors fill in DefaultScheduler.INSTANCE and the default
 * connection factory. The no-argument constructor uses maxIdle 5 and a keep-alive of 5 minutes.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class ConnectionPoolHolder {
   public final ConnectionPool getPool() {
      return this.pool;
   }

   public ConnectionPoolHolder(ConnectionPool pool) {
      this.pool = pool;
   }

   public ConnectionPoolHolder(int maxIdle, long keepAlive, TimeUnit timeoutUnit, DefaultScheduler scheduler, Provider3 connectionFactory) {
      this(new ConnectionPool(scheduler, maxIdle, keepAlive, timeoutUnit, connectionFactory));
   }

   public ConnectionPoolHolder(int maxIdle, long keepAlive, TimeUnit timeoutUnit) {
      this(maxIdle, keepAlive, timeoutUnit, DefaultScheduler.INSTANCE, Provider3.Companion.getDefault());
   }

   public ConnectionPoolHolder() {
      this(5, 5L, TimeUnit.MINUTES);
   }

   public final ConnectionPool pool;
}
