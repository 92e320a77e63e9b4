/*
 * Contract for objects that expose a numeric long identifier.
 */
package unnamed;

public interface Identifiable {

    /**
     * 获取id
     */
    long getId();

}
