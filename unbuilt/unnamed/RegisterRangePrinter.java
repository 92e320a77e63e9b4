/*
 * Writes register names and register ranges in smali syntax. When parameter register naming is
 * enabled, the last parameterCount registers of the frame print as p0, p1 and so on, and the
 * others as v numbers.
 */
package unnamed;

import java.io.IOException;

public class RegisterRangePrinter {
    public final PrintContext printContext;
    public final int registerCount;
    public final int parameterCount;

    public RegisterRangePrinter(PrintContext printContext, int registerCount, int parameterCount) {
        this.printContext = printContext;
        this.registerCount = registerCount;
        this.parameterCount = parameterCount;
    }

    public void writeRange(SmaliWriter writer, int firstRegister, int lastRegister) throws IOException {
        // Only the first register decides the naming, so the whole range prints in one style. With
        // 10 registers and 3 parameters, range 7..9 prints {p0 .. p2}.
        if (printContext.parameterRegisters && firstRegister >= (registerCount - parameterCount)) {
            writer.write("{p");
            writer.writeDecimal(firstRegister - (registerCount - parameterCount));
            writer.write(" .. p");
            writer.writeDecimal(lastRegister - (registerCount - parameterCount));
            writer.write('}');
        } else {
            writer.write("{v");
            writer.writeDecimal(firstRegister);
            writer.write(" .. v");
            writer.writeDecimal(lastRegister);
            writer.write('}');
        }
    }

    public void writeRegister(SmaliWriter writer, int registerNum) throws IOException {
        // With 10 registers and 3 parameters, register 8 prints p1 and register 6 prints v6.
        if (printContext.parameterRegisters && registerNum >= (registerCount - parameterCount)) {
            writer.write('p');
            writer.writeDecimal(registerNum - (registerCount - parameterCount));
        } else {
            writer.write('v');
            writer.writeDecimal(registerNum);
        }
    }
}
