/*
 * An AdapterBase fixed to the AdapterKinds.DEFAULT kind, with no other behavior.
 */
package unnamed;

public class DefaultAdapter extends AdapterBase {
    public DefaultAdapter() {
        super(AdapterKinds.DEFAULT);
    }
}
