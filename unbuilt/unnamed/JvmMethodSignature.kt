/*
 * Parses a reference of the form Owner->name(Params)Return into owner, method name, parameter and
 * return type names, and rebuilds the descriptor from them on first use. Equality and hashing use
 * these four parsed parts, not the input string, and reflective lookup of the Constructor or
 * Method is handed to MemberResolver.
 */
package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.Method

class JvmMethodSignature(s: String) {
    val ownerName: String
    val methodName: String
    val parameterTypes: List<String>
    val returnType: String

    companion object

    /**
     * Built once per instance from the parsed parts.
     */
    val descriptor: String by lazy { buildDescriptor() }

    val isConstructor: Boolean
        get() = methodName == "<init>"

    val isStaticInitializer: Boolean
        get() = methodName == "<clinit>"

    val isRegularMethod: Boolean
        get() = !isStaticInitializer && !isConstructor

    override fun toString(): String =
        "${TypeDescriptors.toDescriptor(ownerName)}->$methodName$descriptor"

    fun findConstructor(loader: ClassLoader): Constructor<*> =
        MemberResolver.findConstructor(loader, this)

    fun findMethod(loader: ClassLoader, includeClassLoader: Boolean?): Method =
        MemberResolver.findMethod(loader, this, includeClassLoader)

    fun buildDescriptor(): String =
        parameterTypes.joinToString("", prefix = "(", postfix = ")") { TypeDescriptors.toDescriptor(it) } +
            TypeDescriptors.toDescriptor(returnType)

    override fun equals(other: Any?): Boolean =
        this === other ||
            other is JvmMethodSignature &&
            ownerName == other.ownerName &&
            methodName == other.methodName &&
            parameterTypes == other.parameterTypes &&
            returnType == other.returnType

    /**
     * Uses the same four fields as equals, so equal signatures hash alike.
     */
    override fun hashCode(): Int =
        ownerName.hashCode() * 31 +
            methodName.hashCode() * 31 +
            parameterTypes.hashCode() * 31 +
            returnType.hashCode()

    init {
        // Expected form: Owner->name(Params)Return
        val arrowIndex = s.indexOf("->")
        // Each search starts after the previous marker; if one is missing the check below throws
        // before any substring is taken.
        val openParenIndex = s.indexOf("(", arrowIndex + 1)
        val closeParenIndex = s.indexOf(")", openParenIndex + 1)

        // Malformed input fails with IllegalAccessError; an arrow alone is not enough.
        if (arrowIndex == -1 || openParenIndex == -1 || closeParenIndex == -1) {
            throw IllegalAccessError("not method descriptor: $s")
        }

        // For "La;->f(I)V": arrow at 3, open at 6, close at 8, giving owner "La;", name "f",
        // params "I", return "V".
        ownerName = TypeDescriptors.toTypeName(s.substring(0, arrowIndex))
        methodName = s.substring(arrowIndex + "->".length, openParenIndex)
        parameterTypes = TypeDescriptors.parseTypeNames(s.substring(openParenIndex + 1, closeParenIndex))
        returnType = TypeDescriptors.toTypeName(s.substring(closeParenIndex + 1))
    }
}
