/*
 * Wraps a method's Frame. Name, descriptor, flags and attributes come from the delegate, while
 * stack limits, the exception table and the stack-map table come from its Code attribute. The
 * constructor gathers the debug tables once. It collects LineNumberTable entries when keepLines is
 * set, and LocalVariableTable entries plus LocalVariableTypeTable entries when keepLocals is set,
 * joining every attribute of each name into one list. getLineLocation pairs the class's source
 * file with the line found for a pc.
 */
package unnamed;

public final class MethodDebugView implements Frame {
   public final Frame delegate;
   public final ClassFile classFile;
   public final CodeAttribute codeAttribute;
   public final LineNumberList lineNumbers;
   public final LocalVariableList localVariables;

   public MethodDebugView(Frame delegate, ClassFile classFile, boolean keepLines, boolean keepLocals) {
      super();
      this.delegate = delegate;
      this.classFile = classFile;
      // The method must carry a Code attribute, since that attribute's own attribute list is read
      // on the next line.
      this.codeAttribute = (CodeAttribute)delegate.getAttributes().findFirst("Code");
      AttributeList attributes = this.codeAttribute.getAttributes();
      // Stays EMPTY when keepLines is false, so pcToLine then searches an empty list.
      LineNumberList lines = LineNumberList.EMPTY;
      if (keepLines) {
         // findNext walks every attribute of this name, so a method with several line tables gets
         // them joined into one list.
         for(LineNumberTableAttribute attribute = (LineNumberTableAttribute)attributes.findFirst("LineNumberTable"); attribute != null; attribute = (LineNumberTableAttribute)attributes.findNext(attribute)) {
            lines = LineNumberList.concat(lines, attribute.getLineNumbers());
         }
      }

      this.lineNumbers = lines;
      LocalVariableList locals = LocalVariableList.EMPTY;
      if (keepLocals) {
         for(LocalVariablesAttribute attribute = (LocalVariableTableAttribute)attributes.findFirst("LocalVariableTable"); attribute != null; attribute = (LocalVariableTableAttribute)attributes.findNext(attribute)) {
            locals = LocalVariableList.concat(locals, attribute.getLocalVariables());
         }

         LocalVariableList types = LocalVariableList.EMPTY;

         // Type entries are collected into a separate list first, so they can be combined with the
         // plain locals in one step.
         for(LocalVariablesAttribute attribute = (LocalVariableTypeTableAttribute)attributes.findFirst("LocalVariableTypeTable"); attribute != null; attribute = (LocalVariableTypeTableAttribute)attributes.findNext(attribute)) {
            types = LocalVariableList.concat(types, attribute.getLocalVariables());
         }

         // The merge runs only when at least one type entry was found; otherwise locals are kept
         // as collected.
         if (types.size() != 0) {
            locals = LocalVariableList.merge(locals, types);
         }
      }

      this.localVariables = locals;
   }

   @Override
   public TypeConstant getDeclaringClass() {
      return this.delegate.getDeclaringClass();
   }

   @Override
   public StringConstant getDescriptor() {
      return this.delegate.getDescriptor();
   }

   @Override
   public Prototype getPrototype() {
      return this.delegate.getPrototype();
   }

   @Override
   public NameAndType getNameAndType() {
      return this.delegate.getNameAndType();
   }

   public ExceptionTable getExceptionTable() {
      return this.codeAttribute.getExceptionTable();
   }

   public StackMapTable getStackMapTable() {
      return this.codeAttribute.getStackMapTable();
   }

   @Override
   public int getAccessFlags() {
      return this.delegate.getAccessFlags();
   }

   @Override
   public AttributeList getAttributes() {
      return this.delegate.getAttributes();
   }

   @Override
   public StringConstant getName() {
      return this.delegate.getName();
   }

   public LocalVariableList getLocalVariables() {
      return this.localVariables;
   }

   public int getMaxStack() {
      return this.codeAttribute.getMaxStack();
   }

   public int getMaxLocals() {
      return this.codeAttribute.getMaxLocals();
   }

   public StringConstant getSourceFile() {
      return this.classFile.getSourceFile();
   }

   // 0x200 (512) is the interface access flag of the declaring class.
   public final boolean isInterfaceMember() {
      int flags = this.classFile.getAccessFlags();
      boolean result = false;
      if ((flags & 512) != 0) {
         // In an interface class every method except the static initializer counts as an interface
         // member; a class without the flag always gives false.
         result = !this.getNameAndType().isStaticInitializer();
      }

      return result;
   }

   // 8 is the static access flag.
   public final boolean isStaticMember() {
      return (this.getAccessFlags() & 8) != 0;
   }

   public SourcePosition getLineLocation(int pc) {
      StringConstant sourceFile = this.getSourceFile();
      // The line comes from the joined line table gathered in the constructor, and the source file
      // comes from the class, not the method.
      return new SourcePosition(sourceFile, pc, this.lineNumbers.pcToLine(pc));
   }
}
