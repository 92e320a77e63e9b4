/*
 * Contract for a timed overlay: show it, report its duration, animate it from timing values, and
 * dismiss it.
 */
package unnamed;

public interface Overlay {

    void show();

    long getDuration();

    void animate(long timeRemaining, long currentTime, float duration);

    void dismiss();
}
