/*
 * Series whose values come from spec, computed over the vector form of initial and a copy of
 * subject. Once done at a key, it returns the precomputed working vector and first value instead
 * of asking spec.
 */
package unnamed;

import kotlin.ranges.RangesKt;

public final class ChunkedSeries implements Series {
public final Spec spec;
public final TypeConverter provider;
public final AnimationVector values;
public final AnimationVector clamped;
public final Object firstValue;
public final Object initial;
public final long startKey;
public final AnimationVector workingValues;
public boolean finished = false;

public ChunkedSeries(Spec spec, TypeConverter provider, Object initial, AnimationVector subject) {
this.spec = spec;
this.provider = provider;
this.initial = initial;
// provider must be assigned before this line, since getProvider() reads that field.
this.values = (AnimationVector)getProvider().toVector().invoke(initial);

this.clamped = SeriesFactory.copyOf(subject);
this.firstValue = getProvider().fromVector().invoke(spec.firstVector(values, subject));
this.startKey = spec.startKey(values, subject);
this.workingValues = SeriesFactory.copyOf(spec.vectorAt(getStartKey(), values, subject));
int size = workingValues.b();
// For each index below b(), the a(i) value is clamped into the range from -spec.limit() to
// spec.limit() and passed to e(i, ...). A negative limit makes coerceIn throw
// IllegalArgumentException.
for(int i = 0; i < size; i += 1)
workingValues.e(i, RangesKt.coerceIn(workingValues.a(i), -spec.limit(), spec.limit()));
}

@Override
public boolean isFinished() { return finished; }
@Override
public TypeConverter getProvider() { return provider; }
@Override
public long getStartKey() { return startKey; }
@Override
public Object getFirstValue() { return firstValue; }

/**
 * Gets the concrete spec from the threshold through specFor with the same provider.
 */
public ChunkedSeries(VelocityThreshold spec, TypeConverter provider, Object initial, AnimationVector subject) {
this(spec.specFor(provider), provider, initial, subject);
}

@Override
public AnimationVector vectorAt(long L) {
if(!isDoneAt(L))
return spec.vectorAt(L, values, clamped);

return workingValues;
}

@Override
public Object valueAt(long nano) {
if(!isDoneAt(nano))
return getProvider().fromVector().invoke(spec.valueVectorAt(nano, values, clamped));

else
return getFirstValue();
}
}
