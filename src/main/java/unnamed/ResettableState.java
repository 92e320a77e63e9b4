/*
 * Holds a state byte and three int counters, and server() puts all four back to their initial
 * zero.
 */
package unnamed;

public class ResettableState {
    public byte state = 0;
    public int startIndex = 0;
    public int endIndex = 0;
    public int count = 0;

    public void server() {
        this.state = 0;
        this.startIndex = 0;
        this.endIndex = 0;
        this.count = 0;
    }
    
}
