/*
 * Wraps a Class in a holder whose toString labels it with the class name.
 */
package unnamed;

public class ClassIdentifier {
    public Class clazz;

    public ClassIdentifier(Class clazz) {
        this.clazz = clazz;
    }

    public Class getClazz() {
        return clazz;
    }

    @Override
    public String toString() {
        return "Class Identifier: " + clazz.getName();
    }
}
