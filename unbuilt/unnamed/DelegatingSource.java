/*
 * A value holder that also exposes an EqualityPolicy through getSpec.
 */
package unnamed;

public interface DelegatingSource extends ValueHolder {
    EqualityPolicy getSpec();
}
