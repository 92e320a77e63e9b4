/*
 * Supplies registration data for Entity: version 2, a spec built by EntitySpecs.create on each
 * call, and Entity's Kotlin class.
 */
package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class EntityProvider implements SpecProvider {
    @Override
    public int getVersion() {
        return 2;
    }
    @Override
    public SpecRegistry.Spec getSpec() {
        return EntitySpecs.create();
    }
    @Override
    public KClass type() {
        return Reflection.getOrCreateKotlinClass(Entity.class);
    }
}
