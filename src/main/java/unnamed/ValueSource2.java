/*
 * Interface for a source whose getValue returns a kotlinx.coroutines Job.
 */
package unnamed;

import kotlinx.coroutines.Job;

public interface ValueSource2 {
  Job getValue();
}
