/*
 * Debug item of type 9 that records a source-file name at a code address. of returns an existing
 * instance unchanged and copies any other SetSourceFileItem.
 */
package unnamed;

public class SourceFileInfo extends DebugItemBase implements SetSourceFileItem {
    public final String sourceFile;

    public SourceFileInfo(int codeAddress, String sourceFile) {
        super(codeAddress);
        this.sourceFile = sourceFile;
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public TextSequence getSourceFileString() {
        // A null file name yields a null string reference rather than a reference that wraps null.
        if (this.sourceFile == null) {
            return null;
        }
        // The anonymous reference reads the field on each call instead of storing its own copy.
        return new BaseStringReference() {
            @Override
            public String getString() {
                return SourceFileInfo.this.sourceFile;
            }
        };
    }

    @Override
    public String getSourceFile() {
        return this.sourceFile;
    }

    public static SourceFileInfo of(SetSourceFileItem item) {
        if (item instanceof SourceFileInfo) {
            return (SourceFileInfo) item;
        }
        return new SourceFileInfo(item.getCodeAddress(), item.getSourceFile());
    }
}
