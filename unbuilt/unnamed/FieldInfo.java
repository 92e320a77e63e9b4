/*
 * Immutable field record of index, access flags, name, type descriptor and signature, usable
 * wherever a FieldSource is expected. from reuses an existing FieldInfo and otherwise copies the
 * values out of any other source. Each entry getter returns null when its string is null, and
 * otherwise a small anonymous wrapper that reads the stored string.
 */
package unnamed;

public class FieldInfo
extends MemberBase
implements FieldSource {
    public final int access;
    public final String descriptor;
    public final String name;
    public final String signature;

    public FieldInfo(int index, int access, String name, String descriptor, String signature) {
        super(index);
        this.access = access;
        this.name = name;
        this.descriptor = descriptor;
        this.signature = signature;
    }

    public static FieldInfo from(FieldSource field) {
        if (field instanceof FieldInfo) {
            return (FieldInfo)field;
        }
        // The descriptor argument is taken from the source's getType.
        return new FieldInfo(field.getIndex(), field.getAccess(), field.getName(), field.getType(), field.getSignature());
    }

    @Override
    public int getKind() {
        return 3;
    }

    @Override
    public int getAccess() {
        return this.access;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getSignature() {
        return this.signature;
    }

    @Override
    public String getType() {
        return this.descriptor;
    }

    @Override
    public TextSequence getNameEntry() {
        if (this.name == null) {
            return null;
        }
        // A new wrapper is built on each call, so repeated calls return distinct objects reading
        // the same name.
        return new StringSequence(){

            @Override
            public String getString() {
                return FieldInfo.this.name;
            }
        };
    }

    @Override
    public TextSource2 getDescriptorEntry() {
        if (this.descriptor == null) {
            return null;
        }
        return new AbstractTypeName(){

            @Override
            public String getType() {
                return FieldInfo.this.descriptor;
            }
        };
    }

    @Override
    public TextSequence getSignatureEntry() {
        if (this.signature == null) {
            return null;
        }
        return new StringSequence(){

            @Override
            public String getString() {
                return FieldInfo.this.signature;
            }
        };
    }

}
