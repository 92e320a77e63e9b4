/*
 * Provides the keys and helpers used when setting up a client call. Config validation scans the
 * top-level names of a config's JSON object and fails if any is reserved. attachJob builds the
 * call's coroutine context from the engine's context, a new job derived from the given one and the
 * call-context key, and links that job to the caller's job when the caller has one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

public abstract class ClientCallContexts {
    public static final ConfigKey CLIENT_CONFIG_KEY;
    public static final ContextKey CALL_CONTEXT_KEY = new ContextKey("call-context");

    /**
     * Collects every top-level JSON name found in ReservedNames and throws ReservedNameException
     * listing them; with no matches it returns normally, so an empty object always passes.
     */
    public static final void checkReservedNames(ConfigObject configObject) {
        Iterable iterable = (Iterable) configObject.getJsonObject().names();
        Collection arrayList = new ArrayList();
        for (Object next : iterable) {
            if (ReservedNames.INSTANCE.getNames().contains((String) next)) {
                arrayList.add(next);
            }
        }
        if (arrayList.isEmpty()) {
            return;
        }
        // All offending names are gathered before throwing, so the message lists every clash, not
        // just the first.
        throw new ReservedNameException(arrayList.toString());
    }

    public static final void validateConfig(ConfigObject configObject) {
        checkReservedNames(configObject);
    }

    static {
        // Reflection.typeOf may throw; then the key is still built, with the class known but the
        // type left null.
        KType type;
        KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(ClientConfigData.class);
        try {
            type = Reflection.typeOf(ClientConfigData.class, KTypeProjection.Companion.getSTAR());
        } catch (Throwable unused) {
            type = null;
        }
        CLIENT_CONFIG_KEY = new ConfigKey("client-config", new TypeInfo(orCreateKotlinClass, type));
    }

    /**
     * The returned context combines the engine context, the new job and CALL_CONTEXT_KEY, later
     * elements taking precedence on shared keys.
     */
    public static final Object attachJob(Engine engine, Job job, Continuation<? super CoroutineContext> continuation) {
        Job coroutineJob = JobFactory.create(job);
        CoroutineContext plus = engine.getCoroutineContext().plus(coroutineJob).plus(CALL_CONTEXT_KEY);
        Job job2 = (Job) continuation.getContext().get(Job.Key);
        // Without a Job in the caller's context there is nothing to link, so the context is
        // returned unchanged.
        if (job2 == null) {
            return plus;
        }
        // Registers a CancellationHandler for the new job on the caller's job, then gives the
        // registration to a HandleDisposer attached to the new job.
        JobHandle handle = Job.attachHandler$default(job2, true, false, new CancellationHandler(coroutineJob), 2, null);
        coroutineJob.attachHandler(new HandleDisposer(handle));
        return plus;
    }

    public static final ConfigKey getClientConfigKey() {
        return CLIENT_CONFIG_KEY;
    }
}
