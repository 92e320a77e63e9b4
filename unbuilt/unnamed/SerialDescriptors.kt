package unnamed

/**
 * Selects the write mode according to the descriptor's kind.
 *
 * @param json `Json` instance
 * @param desc serial descriptor
 * @return write mode for [desc]
 */
fun selectWriteMode(json: Json, desc: SerialDescriptor): WriteMode {
  val kind = desc.kind
  return when {
    kind is PolymorphicKind -> WriteMode.POLY_OBJ
    kind == StructureKind.LIST -> WriteMode.LIST
    kind == StructureKind.MAP -> {
      // Element 0 is the key. It is unwrapped first, so an inline class over Int counts as a
      // primitive key.
      val keyDescriptor = desc.getElementDescriptor(0).unwrapDescriptor(json.serializersModule)
      val keyKind = keyDescriptor.kind
      // Primitive and enum keys are written as a map; other keys only as a list when structured map keys are allowed.
      if (keyKind is PrimitiveKind || keyKind == SerialKind.ENUM) {
        WriteMode.MAP
      } else if (json.configuration.allowStructuredMapKeys) {
        WriteMode.LIST
      } else {
        // Structured keys without allowStructuredMapKeys are rejected here rather than written.
        throw InvalidKeyKindException(keyDescriptor)
      }
    }
    else -> WriteMode.OBJ
  }
}

/**
 * Resolves contextual descriptors through the serializers module and unwraps inline
 * descriptors to the descriptor of their first element.
 *
 * @param serializersModule `SerializersModule` instance
 * @return unwrapped serial descriptor
 */
fun SerialDescriptor.unwrapDescriptor(serializersModule: SerializersModule): SerialDescriptor {
  return when {
    kind == SerialKind.CONTEXTUAL -> {
      // If the module has no contextual descriptor, the contextual descriptor itself is returned.
      serializersModule.getContextualDescriptor(this)?.
        unwrapDescriptor(serializersModule) ?: this
    }
    else -> when {
      isInline -> {
        // The recursion goes on, so inline and contextual layers nested in each other all resolve.
        getElementDescriptor(0).unwrapDescriptor(serializersModule)
      }
      else -> this
    }
  }
}
