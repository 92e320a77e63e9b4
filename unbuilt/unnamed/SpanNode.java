/*
 * Holds an index, a lower and an upper Value3, a label and a flag, and hands the EditTextView to
 * the TreeNode2 constructor.
 */
package unnamed;

public class SpanNode
	extends TreeNode2 {

	public final int index;
	public final Value3 lower;
	public final Value3 upper;
	public final CharSequence label;
	public final boolean flag;

	public SpanNode(EditTextView view,
	                int index,
	                Value3 lower,
	                Value3 upper,
	                CharSequence label,
	                boolean flag) {
		// All fields are final and set once here; the getters only return them.
		super(view);
		this.index = index;
		this.lower = lower;
		this.upper = upper;
		this.label = label;
		this.flag = flag;
	}

	public int getIndex() {
		return index;
	}

	public Value3 getUpper() {
		return upper;
	}

	public Value3 getLower() {
		return lower;
	}

	public CharSequence getLabel() {
		return label;
	}

	public boolean isFlag() {
		return flag;
	}
}
