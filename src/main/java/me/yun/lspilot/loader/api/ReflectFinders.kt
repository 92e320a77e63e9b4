package me.yun.lspilot.loader.api

import java.lang.reflect.Constructor
import java.lang.reflect.Method

/**
 * Only methods this class declares count, with exactly these parameter types; otherwise
 * NoSuchMethodException. The result is made accessible.
 */
fun Class<*>.findMethodExact(name: String, vararg parameterTypes: Class<*>): Method =
    getDeclaredMethod(name, *parameterTypes).apply { isAccessible = true }

fun Class<*>.findConstructorExact(vararg parameterTypes: Class<*>): Constructor<*> =
    getDeclaredConstructor(*parameterTypes).apply { isAccessible = true }

/** Loads this class name through [classLoader] without initializing it. */
@Throws(ClassNotFoundException::class)
fun String.findClass(classLoader: ClassLoader): Class<*> = Class.forName(this, false, classLoader)
