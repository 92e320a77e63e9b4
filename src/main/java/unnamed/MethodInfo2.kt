/*
 * Holds a method's class name, name, parameter types and return type, each defaulting to empty.
 */
package unnamed

data class MethodInfo2(
    // 方法所在的类名
    val className: String = "",
    
    // 方法名
    val methodName: String = "",
    
    // 方法参数类型列表
    val params: List<String> = emptyList(),
    
    // 返回类型
    val returnType: String = ""
) {
    /**
     * Labels the output MethodInfo, not the data-class default name MethodInfo2.
     */
    override fun toString(): String {
        return "MethodInfo(className=$className, methodName=$methodName, params=$params, returnType=$returnType)"
    }
}
