/*
 * Extension helpers that turn reflective members, classes or class names into hooks routed through
 * HookRouter.provider. A HookBuilder collects an optional id and before and after blocks, which
 * are handed to the provider. When no provider is set, each call returns null without hooking.
 */
package me.yun.lspilot.loader.api

import java.lang.reflect.Member

fun Member.hook(builderAction: HookBuilder.() -> Unit): HookHandle? {
    val builder = HookBuilder().apply(builderAction)
    return HookRouter.provider?.hook(this, builder.id, builder.beforeBlock, builder.afterBlock)
}

fun Member.hookBefore(block: (HookParam) -> Unit): HookHandle? {
    return hook { before(block) }
}

fun Member.hookAfter(block: (HookParam) -> Unit): HookHandle? {
    return hook { after(block) }
}

fun Member.hookReplace(
    replaceBlock: (param: HookParam) -> Any?
): HookHandle? {
    return HookRouter.provider?.hookReplace(this, replaceBlock = replaceBlock)
}

fun Class<*>.hookMethod(
    name: String,
    vararg parameterTypes: Class<*>,
    builderAction: HookBuilder.() -> Unit
): HookHandle? = findMethodExact(name, *parameterTypes).hook(builderAction)

@Throws(ClassNotFoundException::class)
fun String.hookMethod(
    classLoader: ClassLoader,
    name: String,
    vararg parameterTypes: Class<*>,
    builderAction: HookBuilder.() -> Unit
): HookHandle? = findClass(classLoader).hookMethod(name, *parameterTypes, builderAction = builderAction)

fun Class<*>.hookConstructor(
    vararg parameterTypes: Class<*>,
    builderAction: HookBuilder.() -> Unit
): HookHandle? = findConstructorExact(*parameterTypes).hook(builderAction)

fun Class<*>.hookAllMethods(
    name: String,
    builderAction: HookBuilder.() -> Unit
) {
    // Only methods declared on this class itself are matched, not inherited ones. The returned
    // handles are discarded, so these hooks cannot be removed one by one.
    declaredMethods.filter { it.name == name }.forEach { it.hook(builderAction) }
}

fun Class<*>.hookAllConstructors(builderAction: HookBuilder.() -> Unit) {
    declaredConstructors.forEach { it.hook(builderAction) }
}
