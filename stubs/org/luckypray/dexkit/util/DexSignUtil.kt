// Stand-in for DexKit (org.luckypray.dexkit.util.DexSignUtil): DexKit's native library has no Linux build.
package org.luckypray.dexkit.util

object DexSignUtil {
    private val primitives = mapOf(
        'V' to "void", 'Z' to "boolean", 'B' to "byte", 'S' to "short", 'C' to "char",
        'I' to "int", 'J' to "long", 'F' to "float", 'D' to "double"
    )

    /** "La/b/C;" -> "a.b.C", "[I" -> "int[]", "I" -> "int". */
    @JvmStatic
    fun getTypeName(typeSign: String): String = when {
        typeSign.startsWith("[") -> getTypeName(typeSign.substring(1)) + "[]"
        typeSign.startsWith("L") && typeSign.endsWith(";") -> typeSign.substring(1, typeSign.length - 1).replace('/', '.')
        typeSign.length == 1 && typeSign[0] in primitives -> primitives.getValue(typeSign[0])
        else -> typeSign.replace('/', '.')
    }

    /** Loads the class a type descriptor names ("I", "La/b/C;", "[La/b/C;") through [classLoader]. */
    internal fun loadType(typeSign: String, classLoader: ClassLoader): Class<*> = when (typeSign) {
        "V" -> Void.TYPE; "Z" -> java.lang.Boolean.TYPE; "B" -> java.lang.Byte.TYPE; "S" -> java.lang.Short.TYPE
        "C" -> Character.TYPE; "I" -> Integer.TYPE; "J" -> java.lang.Long.TYPE; "F" -> java.lang.Float.TYPE; "D" -> java.lang.Double.TYPE
        else -> Class.forName(if (typeSign.startsWith("[")) typeSign.replace('/', '.') else getTypeName(typeSign), false, classLoader)
    }
}
