/*
 * Builds serial descriptors once the name is checked to be non-blank. Primitives go straight to
 * PrimitiveSerialDescriptor; other kinds get their elements from a builder lambda.
 */
package unnamed

fun primitiveDescriptor(serialName: String, kind: PrimitiveKind): SerialDescriptor {
    require(serialName.isNotBlank()) { "Blank serial names are prohibited"}
    return PrimitiveSerialDescriptor(serialName, kind)
}

fun buildSerialDescriptor(serialName: String,
                          kind: SerialKind,
                          vararg typeParameters: SerialDescriptor,
                          builderAction: ClassSerialDescriptorBuilder.() -> Unit = {}): SerialDescriptor {
    require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
    // Class kinds are turned away so they go through the class-specific builder.
    require(kind != StructureKind.CLASS) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
    val builder = ClassSerialDescriptorBuilder(serialName)
    builder.builderAction()
    // The element count is read only after the builder action has run, since it comes from the
    // names that action registered.
    return SerialDescriptorImpl(serialName, kind, builder.elementNames.size, typeParameters.toList(), builder)
}
