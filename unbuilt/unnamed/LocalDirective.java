/*
 * Writes a .local directive for one local variable, passing start and end on to DirectiveItem. It
 * prints the register through the RegisterFormatter, then the variable's name, type and signature.
 */
package unnamed;

import java.io.IOException;

public class LocalDirective extends DirectiveItem {
    public final LocalInfo variable;
    public final RegisterFormatter typeWriter;
    public final MethodContext owner;

    public LocalDirective(MethodContext owner, int start, int end,
            RegisterFormatter path, LocalInfo record) {
        super(start, end);

        this.owner = owner;
        this.variable = record;
        this.typeWriter = path;
    }

    @Override
    public boolean writeDirective(IndentingWriter writer) throws IOException {
        writer.write(".local ");
        typeWriter.writeRegister(writer, variable.getRegister());

        String name = variable.getName();
        String type = variable.getType();
        String signature = variable.getSignature();

        // This part is written only when at least one of the three is set. For example, a variable
        // with all three null yields just ".local " followed by its register.
        if (name != null || type != null || signature != null) {
            writer.write(", ");
            NameAndTypeWriter.writeNameAndType(writer, name, type, signature);
        }

        return true;
    }
}
