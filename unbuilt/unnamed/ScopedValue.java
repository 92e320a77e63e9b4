/*
 * Immutable holder of a value together with a name, a Converter and a Policy. observe returns this
 * object when the predicate accepts the value. Otherwise it returns a ScopedValueImpl built from
 * the given key string plus this object's fields.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ScopedValue extends Observable {
   public final Object value;
   public final String name;
   public final Converter key;
   public final Policy scope;

   public ScopedValue(Object value, String name, Converter key, Policy scope) {
      super();
      this.value = value;
      this.name = name;
      this.key = key;
      this.scope = scope;
   }

   @Override
   public Object getValue() {
      return this.value;
   }

   @Override
   public Observable observe(String key, Function1 predicate) {
      return ((Boolean)predicate.invoke(this.value)).booleanValue() ? (Observable)this : (Observable)(new ScopedValueImpl(this.value, this.name, key, this.scope, this.key));
   }
}
