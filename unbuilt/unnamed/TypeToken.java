/*
 * Wraps a reflective Type after normalizing it with lk4.b and caches its raw class and hash.
 * Equality delegates to lk4.f and toString to lk4.u.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
   public final Type type;
   public final Class rawType;
   public final int hash;

   public TypeToken(Type type) {
      // A null type throws NullPointerException before normalization. The hash comes from the
      // normalized type, not from the argument.
      this.type = lk4.b((Type) Objects.requireNonNull(type));
      this.rawType = lk4.k(this.type);
      this.hash = this.type.hashCode();
   }

   public static TypeToken ofClass(Class cls) {
      return new TypeToken(cls);
   }

   public static TypeToken ofType(Type type) {
      return new TypeToken(type);
   }

   public final Class getRawType() {
      return this.rawType;
   }

   public final Type getType() {
      return this.type;
   }

   @Override
   public final boolean equals(Object obj) {
      if (!(obj instanceof TypeToken)) {
         return false;
      } else {
         TypeToken<?> that = (TypeToken)obj;
         return lk4.f(this.type, that.type);
      }
   }

   @Override
   public final int hashCode() {
      return this.hash;
   }

   @Override
   public final String toString() {
      return lk4.u(this.type);
   }
}
