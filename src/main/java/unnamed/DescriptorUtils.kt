package unnamed

/**
 * DEX 类型描述符（"La/b/C;"、"[I"）与 Java 类名（"a.b.C"、"int[]"）之间的转换。
 */
object DescriptorUtils {

    private val primitives = mapOf(
        'V' to "void", 'Z' to "boolean", 'B' to "byte", 'S' to "short", 'C' to "char",
        'I' to "int", 'J' to "long", 'F' to "float", 'D' to "double"
    )

    /** "a.b.C" -> "La/b/C;"; a value that is already a class or array descriptor is returned as is. */
    fun toDescriptor(className: String): String =
        if (className.startsWith("[") || (className.startsWith("L") && className.endsWith(";"))) className
        else "L" + className.replace('.', '/') + ";"

    /** "La/b/C;" -> "a.b.C", "[I" -> "int[]", "I" -> "int"; any other text only has '/' turned into '.'. */
    fun toClassName(descriptor: String): String = when {
        descriptor.startsWith("[") -> toClassName(descriptor.substring(1)) + "[]"
        descriptor.startsWith("L") && descriptor.endsWith(";") ->
            descriptor.substring(1, descriptor.length - 1).replace('/', '.')
        descriptor.length == 1 && descriptor[0] in primitives -> primitives.getValue(descriptor[0])
        else -> descriptor.replace('/', '.')
    }
}
