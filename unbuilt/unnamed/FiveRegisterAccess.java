/*
 * Instruction contract that adds accessors for five individual register slots.
 */
package unnamed;

public interface FiveRegisterAccess extends RegisterCountInstruction {
    int getRegister1();

    int getRegister2();

    int getRegister3();

    int getRegister4();

    int getRegister5();
}
