/*
 * Provides fluent builders that find classes, fields and methods in the host app's dex through
 * DexKit and turn each hit into a reflection object loaded by the host class loader. Each builder
 * call records one criterion on the builder's own query or matcher and returns the same builder,
 * so criteria accumulate until single, singleOrThrow or list runs. Those terminal calls attach the
 * matcher to the query, run the search inside DexKitManager.useBridge, and resolve hits with the
 * host loader, dropping any hit that fails to load. With no host loader or no initialized bridge,
 * single gives null and list gives an empty list.
 */
package me.yun.lspilot.dexkit

import java.lang.reflect.Field
import java.lang.reflect.Member

import org.luckypray.dexkit.query.FindClass
import org.luckypray.dexkit.query.FindField
import org.luckypray.dexkit.query.FindMethod
import org.luckypray.dexkit.query.enums.MatchType
import org.luckypray.dexkit.query.enums.StringMatchType
import org.luckypray.dexkit.query.matchers.ClassMatcher
import org.luckypray.dexkit.query.matchers.FieldMatcher
import org.luckypray.dexkit.query.matchers.MethodMatcher

import unnamed.LoaderInfo

/**
 * DexKit-based reflection finder.
 */
object DexKitFinder {

    /**
     * A null loader makes every terminal call below return null or an empty list without touching
     * DexKit.
     */
    private fun getHostClassLoader(): ClassLoader? {
        return LoaderInfo.hostClassLoader
    }

    // region ClassFinder

    class ClassFinder {
        /**
         * Package filters go on the query and per-class criteria on the matcher; both live as long
         * as this builder and are never reset between searches.
         */
        private val query = FindClass.create()
        private val matcher = ClassMatcher()

        fun name(name: String): ClassFinder { return className(name) }
        /**
         * Exact, case-sensitive match on the full class name, since the false argument turns
         * ignore-case off.
         */
        fun className(name: String): ClassFinder { matcher.className(name, StringMatchType.Equals, false); return this }

        fun superClass(superClass: Class<*>): ClassFinder {
            matcher.superClass(superClass.name)
            return this
        }

        fun superClass(superClass: String): ClassFinder {
            matcher.superClass(superClass)
            return this
        }

        fun interfaces(vararg ifaces: Class<*>): ClassFinder {
            // Appends to the matcher's interface list instead of replacing it, so repeated calls
            // keep earlier interfaces.
            ifaces.forEach { matcher.addInterface(it.name, StringMatchType.Equals, false) }
            return this
        }

        fun interfaces(vararg ifaces: String): ClassFinder {
            ifaces.forEach { matcher.addInterface(it, StringMatchType.Equals, false) }
            return this
        }

        /**
         * These package filters are set on the query rather than the matcher, so they apply to the
         * whole search.
         */
        fun pkg(vararg pkgs: String): ClassFinder { query.searchPackages(*pkgs); return this }
        fun notPkg(vararg pkgs: String): ClassFinder { query.excludePackages(*pkgs); return this }
        /**
         * Compared with MatchType.Equals, so the whole modifier bitmask must match, not just the
         * bits passed in.
         */
        fun modifiers(mod: Int): ClassFinder { matcher.modifiers(mod, MatchType.Equals); return this }
        /**
         * Converted to a set, so a string passed twice counts once.
         */
        fun usingStrings(vararg strs: String): ClassFinder { matcher.usingStrings(strs.toSet()); return this }

        /**
         * Takes the first hit the host loader can actually load; a hit whose getClassInstance
         * throws is skipped, and a failure of the search itself yields null.
         */
        fun single(): Class<*>? {
            val loader = getHostClassLoader() ?: return null
            // The matcher is attached only here, so every criterion call must come before single
            // or list.
            query.matcher(matcher)
            // Runs while DexKitManager's lock is held; useBridge returns null without running the
            // block when no bridge exists.
            return DexKitManager.useBridge { bridge ->
                runCatching {
                    bridge.findClass(query)
                        .firstNotNullOfOrNull { result ->
                            runCatching {
                                result.getClassInstance(loader)
                            }.getOrNull()
                        }
                }.getOrNull()
            }
        }

        /**
         * Throws IllegalStateException when nothing matches (or no host loader/bridge is ready).
         */
        fun singleOrThrow(): Class<*>? {
            // Any null from single, including the missing-loader and missing-bridge cases, ends in
            // the IllegalStateException thrown by error.
            return single() ?: run {
                error("Class not found via DexKit")
                null
            }
        }

        /**
         * Unlike single, keeps every hit that loads; a failed search gives an empty list, and the
         * outer elvis also turns a missing bridge into an empty list.
         */
        fun list(): List<Class<*>> {
            val loader = getHostClassLoader() ?: return emptyList()
            query.matcher(matcher)
            return DexKitManager.useBridge { bridge ->
                runCatching {
                    bridge.findClass(query)
                        .mapNotNull { result ->
                            runCatching {
                                result.getClassInstance(loader)
                            }.getOrNull()
                        }
                        .toList()
                }.getOrElse { emptyList() }
            } ?: emptyList()
        }
    }

    // endregion

    // region FieldFinder

    class FieldFinder {
        private val query = FindField.create()
        private val matcher = FieldMatcher()

        /**
         * Exact, case-sensitive match on the field's simple name.
         */
        fun name(name: String): FieldFinder { matcher.name(name, StringMatchType.Equals, false); return this }

        fun type(clazz: Class<*>): FieldFinder { return type(clazz.name) }
        /**
         * The Class overload passes clazz.name, so both forms match on the fully qualified type
         * name.
         */
        fun type(type: String): FieldFinder { matcher.type(type); return this }

        fun inClass(clazz: Class<*>): FieldFinder { return inClass(clazz.name) }
        /**
         * Exact, case-sensitive match on the name of the class that declares the field.
         */
        fun inClass(className: String): FieldFinder { matcher.declaredClass(className, StringMatchType.Equals, false); return this }

        fun modifiers(mod: Int): FieldFinder { matcher.modifiers(mod, MatchType.Equals); return this }
        fun pkg(vararg pkgs: String): FieldFinder { query.searchPackages(*pkgs); return this }
        fun notPkg(vararg pkgs: String): FieldFinder { query.excludePackages(*pkgs); return this }

        fun single(): Field? {
            val loader = getHostClassLoader() ?: return null
            // Attaching the matcher here means criteria added after a search only take effect on
            // the next single or list call.
            query.matcher(matcher)
            return DexKitManager.useBridge { bridge ->
                runCatching {
                    // A field that fails to resolve is skipped and the next match is tried.
                    bridge.findField(query).firstNotNullOfOrNull { result ->
                        runCatching {
                            result.getFieldInstance(loader)
                        }.getOrNull()
                    }
                }.getOrNull()
            }
        }

        fun singleOrThrow(): Field? {
            return single() ?: run {
                // error throws IllegalStateException, so a missing loader or bridge also surfaces
                // here as "not found".
                error("Field not found via DexKit")
                null
            }
        }

        fun list(): List<Field> {
            val loader = getHostClassLoader() ?: return emptyList()
            query.matcher(matcher)
            return DexKitManager.useBridge { bridge ->
                runCatching {
                    // Fields that throw while loading are dropped individually instead of failing
                    // the whole list.
                    bridge.findField(query)
                        .mapNotNull { result ->
                            runCatching {
                                result.getFieldInstance(loader)
                            }.getOrNull()
                        }
                        .toList()
                }.getOrElse { emptyList() }
            } ?: emptyList()
        }
    }

    // endregion

    // region MethodFinder

    class MethodFinder {
        private val query = FindMethod.create()
        private val matcher = MethodMatcher()

        /**
         * Exact, case-sensitive match on the method name.
         */
        fun name(name: String): MethodFinder { matcher.name(name, StringMatchType.Equals, false); return this }

        fun inClass(clazz: Class<*>): MethodFinder { return inClass(clazz.name) }
        fun inClass(className: String): MethodFinder { matcher.declaredClass(className, StringMatchType.Equals, false); return this }

        fun returnType(type: String): MethodFinder { matcher.returnType(type); return this }
        /**
         * The list is positional, so params("int", "java.lang.String") describes a method taking
         * (int, String) in that order.
         */
        fun params(vararg paramTypes: String): MethodFinder { matcher.paramTypes(paramTypes.toList()); return this }
        fun paramCount(count: Int): MethodFinder { matcher.paramCount(count); return this }
        fun modifiers(mod: Int): MethodFinder { matcher.modifiers(mod, MatchType.Equals); return this }
        fun pkg(vararg pkgs: String): MethodFinder { query.searchPackages(*pkgs); return this }
        fun notPkg(vararg pkgs: String): MethodFinder { query.excludePackages(*pkgs); return this }
        fun usingStrings(vararg strs: String): MethodFinder { matcher.usingStrings(strs.toSet()); return this }

        /**
         * Returns Member because a hit may be a constructor or an ordinary method; invalid hits
         * and hits that fail to load are skipped in favour of later ones.
         */
        fun single(): Member? {
            val loader = getHostClassLoader() ?: return null
            query.matcher(matcher)
            return DexKitManager.useBridge { bridge ->
                runCatching {
                    bridge.findMethod(query).firstNotNullOfOrNull { result ->
                        runCatching {
                            // Inline runCatching lets return@firstNotNullOfOrNull leave the outer
                            // lambda with null, so this hit is skipped and the next is tried.
                            if (result.isInvalid) return@firstNotNullOfOrNull null
                            // Constructors resolve through getConstructorInstance, every other hit
                            // through getMethodInstance.
                            if (result.isConstructor) result.getConstructorInstance(loader)
                            else result.getMethodInstance(loader)
                        }.getOrNull()
                    }
                }.getOrNull()
            }
        }

        fun singleOrThrow(): Member? {
            return single() ?: run {
                // Any null from single, whatever its cause, becomes an IllegalStateException here.
                error("Method not found via DexKit")
                null
            }
        }

        fun list(): List<Member> {
            val loader = getHostClassLoader() ?: return emptyList()
            query.matcher(matcher)
            return DexKitManager.useBridge { bridge ->
                runCatching {
                    bridge.findMethod(query)
                        .mapNotNull { result ->
                            runCatching {
                                // Returning null from the mapNotNull lambda drops this invalid hit
                                // from the list.
                                if (result.isInvalid) return@mapNotNull null
                                if (result.isConstructor) result.getConstructorInstance(loader)
                                else result.getMethodInstance(loader)
                            }.getOrNull()
                        }
                        .toList()
                }.getOrElse { emptyList() }
            } ?: emptyList()
        }
    }

    // endregion

    // region Global API

    fun findClass(): ClassFinder = ClassFinder()

    /**
     * Each entry point returns a fresh builder, so criteria from an earlier search never carry
     * over.
     */
    fun findField(): FieldFinder = FieldFinder()

    fun findMethod(): MethodFinder = MethodFinder()

    // endregion
}
