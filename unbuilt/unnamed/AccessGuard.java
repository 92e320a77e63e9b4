/*
 * Checks operations against every AccessRule in rules and throws an AccessDeniedException for that
 * operation as soon as one rule refuses. The operations are construction, class use and loading,
 * field reads and writes, commands, and instance and static calls. checkMethodCall and
 * checkStaticMethod also spot reflective calls: Class and Constructor newInstance, Field get and
 * set, Method invoke and Array getLength. Each of these is checked again as the operation it would
 * perform, and an inner denial is rethrown under the reflective call's name. A new guard holds
 * only DefaultAccessRule, and an empty rule set lets every check pass.
 */
package unnamed;

import bsh.Primitive;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class AccessGuard {
   /**
    * Every check reads this set afresh, so later additions or removals apply to later checks. An
    * operation passes only if all rules allow it. The exception depends on the check, not on which
    * rule refused, so the set's unspecified iteration order does not change what is thrown.
    */
   public final Set rules = new HashSet();

   public AccessGuard() {
      this.rules.add(new DefaultAccessRule());
   }

   public void checkConstructor(Class type, Object[] args) throws AccessDeniedException {
      // Arguments go through Primitive.unwrap first, and both the rules and the exception get the
      // unwrapped array.
      args = Primitive.unwrap(args);
      Iterator iterator = this.rules.iterator();

      while(iterator.hasNext()) {
         // In every check loop here, the first refusing rule ends the check with an exception, and
         // a normal return means every rule allowed the operation.
         if (!((AccessRule)iterator.next()).canConstruct(type, args)) {
            throw AccessDeniedException.constructorDenied(type, args);
         }
      }

   }

   public void checkClass(Class type) throws AccessDeniedException {
      Iterator iterator = this.rules.iterator();

      while(iterator.hasNext()) {
         if (!((AccessRule)iterator.next()).canUseClass(type)) {
            throw AccessDeniedException.classDenied(type);
         }
      }

   }

   public void checkProperty(Object target, String fieldName) throws AccessDeniedException {
      Iterator iterator = this.rules.iterator();

      while(iterator.hasNext()) {
         if (!((AccessRule)iterator.next()).canGetField(target, fieldName)) {
            throw AccessDeniedException.propertyDenied(target, fieldName);
         }
      }

   }

   public void checkStaticProperty(Class type, String fieldName) throws AccessDeniedException {
      Iterator iterator = this.rules.iterator();

      while(iterator.hasNext()) {
         if (!((AccessRule)iterator.next()).canGetStaticField(type, fieldName)) {
            throw AccessDeniedException.staticPropertyDenied(type, fieldName);
         }
      }

   }

   public void checkClassLoad(Class type) throws AccessDeniedException {
      Iterator iterator = this.rules.iterator();

      while(iterator.hasNext()) {
         if (!((AccessRule)iterator.next()).canLoadClass(type)) {
            throw AccessDeniedException.classLoadDenied(type);
         }
      }

   }

   public void checkCommand(String commandName, Object[] args) throws AccessDeniedException {
      args = Primitive.unwrap(args);
      Iterator iterator = this.rules.iterator();

      while(iterator.hasNext()) {
         if (!((AccessRule)iterator.next()).canRunCommand(commandName, args)) {
            throw AccessDeniedException.commandDenied(commandName, args);
         }
      }

   }

   public void checkMethodCall(Object target, String methodName, Object[] args) throws AccessDeniedException {
      args = Primitive.unwrap(args);
      // The direct rule pass runs first. Each reflective check after it does nothing unless target
      // and methodName match its pattern, so an ordinary call is decided by canInvokeMethod alone.
      this.checkInstanceMethod(target, methodName, args);
      this.checkFieldSet(target, methodName, args);
      this.checkFieldGet(target, methodName, args);
      this.checkConstructorCall(target, methodName, args);
      this.checkMethodInvoke(target, methodName, args);
   }

   public final void checkInstanceMethod(Object target, String methodName, Object[] args) throws AccessDeniedException {
      Iterator iterator = this.rules.iterator();

      while(iterator.hasNext()) {
         if (!((AccessRule)iterator.next()).canInvokeMethod(target, methodName, args)) {
            throw AccessDeniedException.instanceMethodDenied(target, methodName, args);
         }
      }

   }

   // Reflective construction through Class.newInstance or Constructor.newInstance.
   public final void checkConstructorCall(Object target, String methodName, Object[] args) throws AccessDeniedException {
      // Class.newInstance takes no arguments, so the passed args are replaced by an empty array
      // and the class is checked as a no-argument construction.
      if (target instanceof Class && methodName.equals("newInstance")) {
         Class type = (Class)target;
         args = new Object[0];

         try {
            this.checkConstructor(type, args);
         } catch (AccessDeniedException e) {
            throw AccessDeniedException.constructorCallDenied(type, args);
         }
      } else if (target instanceof Constructor && methodName.equals("newInstance")) {
         Class declaringClass = ((Constructor)target).getDeclaringClass();
         // Constructor.newInstance gets its arguments as one Object[]. When that array arrives as
         // the only argument it is unpacked, so args [["a", 1]] is checked as ["a", 1].
         if (args.length == 1 && args[0] instanceof Object[]) {
            args = (Object[])args[0];
         }

         try {
            this.checkConstructor(declaringClass, args);
         } catch (AccessDeniedException e) {
            throw AccessDeniedException.constructorCallDenied(declaringClass, args);
         }
      }
   }

   // Reflective reads through Field.get.
   public final void checkFieldGet(Object target, String methodName, Object[] args) throws AccessDeniedException {
      // Field.get takes only the receiver, hence the one-argument match.
      if (methodName.equals("get") && args.length == 1 && target instanceof Field) {
         Field field = (Field)target;
         String fieldName = field.getName();
         // When bsh.v.r0 accepts the field, the read is checked as a static property of the
         // declaring class and args[0] is ignored. Otherwise it is checked as a property of the
         // receiver args[0].
         if (bsh.v.r0(field)) {
            Class declaringClass = field.getDeclaringClass();

            try {
               this.checkStaticProperty(declaringClass, fieldName);
            } catch (AccessDeniedException e) {
               throw AccessDeniedException.staticFieldGetDenied(declaringClass, fieldName);
            }
         } else {
            Object instance = args[0];

            try {
               this.checkProperty(instance, fieldName);
            } catch (AccessDeniedException e) {
               throw AccessDeniedException.instancePropertyDenied(instance, fieldName);
            }
         }
      }

   }

   // Reflective calls through Method.invoke.
   public final void checkMethodInvoke(Object target, String methodName, Object[] args) throws AccessDeniedException {
      // A non-empty args guarantees that args[0], the receiver, exists.
      if (methodName.equals("invoke") && args.length != 0 && target instanceof Method) {
         Method method = (Method)target;
         String invokedName = method.getName();
         Object[] invokeArgs;
         // A lone Object[] after the receiver is used as the invoked method's argument list.
         // Otherwise the trailing arguments are copied, so [obj, "x", 2] gives ["x", 2].
         if (args.length == 2 && args[1] instanceof Object[]) {
            invokeArgs = (Object[])args[1];
         } else {
            invokeArgs = Arrays.copyOfRange(args, 1, args.length);
         }

         // When bsh.v.r0 accepts the method, the call is checked as a static method of its
         // declaring class. Otherwise it re-enters checkMethodCall on the receiver, so nested
         // reflection is unpacked again. For example, invoking Field.get through Method.invoke
         // ends in checkProperty on the field's target.
         if (bsh.v.r0(method)) {
            Class declaringClass = method.getDeclaringClass();

            try {
               this.checkStaticMethod(declaringClass, invokedName, invokeArgs);
            } catch (AccessDeniedException e) {
               throw AccessDeniedException.staticMethodInvokeDenied(declaringClass, invokedName, invokeArgs);
            }
         } else {
            Object instance = args[0];

            try {
               this.checkMethodCall(instance, invokedName, invokeArgs);
            } catch (AccessDeniedException e) {
               throw AccessDeniedException.methodInvokeDenied(instance, invokedName, invokeArgs);
            }
         }
      }

   }

   // Reflective writes through Field.set.
   public final void checkFieldSet(Object target, String methodName, Object[] args) throws AccessDeniedException {
      // Field.set has exactly two arguments, the receiver args[0] and the written value args[1].
      // The static or instance branch is chosen as in checkFieldGet.
      if (methodName.equals("set") && args.length == 2 && target instanceof Field) {
         Field field = (Field)target;
         String fieldName = field.getName();
         Object value = args[1];
         if (bsh.v.r0(field)) {
            Class declaringClass = field.getDeclaringClass();

            try {
               this.checkStaticFieldSet(declaringClass, fieldName, value);
            } catch (AccessDeniedException e) {
               throw AccessDeniedException.staticFieldSetDenied(declaringClass, fieldName, value);
            }
         } else {
            Object instance = args[0];

            try {
               this.checkInstanceFieldSet(instance, fieldName, value);
            } catch (AccessDeniedException e) {
               throw AccessDeniedException.instanceFieldSetDenied(instance, fieldName, value);
            }
         }
      }

   }

   public void checkStaticMethod(Class type, String methodName, Object[] args) throws AccessDeniedException {
      // Arguments are unwrapped once here, before both the rule pass and the Array.getLength case.
      args = Primitive.unwrap(args);
      this.checkStaticMethodRules(type, methodName, args);
      this.checkArrayLength(type, methodName, args);
   }

   public final void checkStaticMethodRules(Class type, String methodName, Object[] args) throws AccessDeniedException {
      Iterator iterator = this.rules.iterator();

      while(iterator.hasNext()) {
         if (!((AccessRule)iterator.next()).canInvokeStaticMethod(type, methodName, args)) {
            throw AccessDeniedException.staticMethodDenied(type, methodName, args);
         }
      }

   }

   // Array.getLength is treated as a read of the array's "length" property.
   public final void checkArrayLength(Class type, String methodName, Object[] args) throws AccessDeniedException {
      // Array.getLength(array) exposes the array's length, so the call must also pass the property
      // check for "length" on that array.
      if (methodName.equals("getLength") && args.length == 1 && type.isAssignableFrom(Array.class)) {
         Object array = args[0];

         try {
            this.checkProperty(array, "length");
         } catch (AccessDeniedException e) {
            throw AccessDeniedException.instancePropertyDenied(array, "length");
         }
      }

   }

   public void checkInstanceFieldSet(Object target, String fieldName, Object value) throws AccessDeniedException {
      // The value is unwrapped before the rules see it, as arguments are in the other checks.
      value = Primitive.unwrap(value);
      Iterator iterator = this.rules.iterator();

      while(iterator.hasNext()) {
         if (!((AccessRule)iterator.next()).canSetField(target, fieldName, value)) {
            throw AccessDeniedException.instanceSetDenied(target, fieldName, value);
         }
      }

   }

   public void checkStaticFieldSet(Class type, String fieldName, Object value) throws AccessDeniedException {
      value = Primitive.unwrap(value);
      Iterator iterator = this.rules.iterator();

      while(iterator.hasNext()) {
         if (!((AccessRule)iterator.next()).canSetStaticField(type, fieldName, value)) {
            throw AccessDeniedException.staticSetDenied(type, fieldName, value);
         }
      }

   }

   /**
    * Each override below refuses one narrow case and allows everything else.
    */
   public class DefaultAccessRule implements AccessRule {
      public DefaultAccessRule() {
      }

      @Override
      public boolean canLoadClass(Class type) {
         // Only loading the AccessRule type itself is refused; rule implementations and all other
         // classes may load.
         return type != AccessRule.class;
      }

      @Override
      public boolean canGetStaticField(Class type, String fieldName) {
         // Only the static field mainSecurityGuard of bsh.m is protected, and the same test guards
         // writes below.
         return type != bsh.m.class || !fieldName.equals("mainSecurityGuard");
      }

      @Override
      public boolean canSetStaticField(Class type, String fieldName, Object value) {
         return type != bsh.m.class || !fieldName.equals("mainSecurityGuard");
      }

      @Override
      public boolean canSetField(Object target, String fieldName, Object value) {
         // Any AccessGuard instance refuses field writes, and below, method calls made on it.
         return !(target instanceof AccessGuard);
      }

      @Override
      public boolean canInvokeMethod(Object target, String methodName, Object[] args) {
         return !(target instanceof AccessGuard);
      }

      @Override
      public boolean canConstruct(Class type, Object[] args) {
         // Constructing AccessGuard or any AccessRule implementation, DefaultAccessRule included,
         // is refused, and every other type passes.
         if (AccessGuard.class.isAssignableFrom(type)) {
            return false;
         } else {
            return !AccessRule.class.isAssignableFrom(type);
         }
      }
   }
}
