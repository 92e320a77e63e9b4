/*
 * A context menu item holding a text label, an icon int and a click callback, with its key passed
 * to the base class.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class TextContextMenuItem extends ContextMenuItemBase {
	public final String label;
	public final int leadingIcon;
	public final Function1 onClick;

	public TextContextMenuItem(Object key, String label, int leadingIcon, Function1 onClick) {
		super(key);
		this.label = label;
		this.leadingIcon = leadingIcon;
		this.onClick = onClick;
	}

	public final String getLabel() {
		return this.label;
	}

	public final int getLeadingIcon() {
		return this.leadingIcon;
	}

	public final Function1 getOnClick() {
		return this.onClick;
	}

	@Override
	public String toString() {
		// The label appears in quotes, and the click callback is left out.
		return "TextContextMenuItem(key=" + this.getKey() + ", label=\"" + this.label + "\", leadingIcon=" + this.leadingIcon + ")";
	}
}
