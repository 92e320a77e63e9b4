/*
 * A stateless transform that returns its input unchanged. The single INSTANCE can serve every
 * caller.
 */
package unnamed;

public final class IdentityTransform implements ValueTransform {

    public static final IdentityTransform INSTANCE = new IdentityTransform();

    @Override
    public TransformInput apply(TransformInput uri) {
        return uri;
    }
}
