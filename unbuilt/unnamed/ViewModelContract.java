package unnamed;

/**
 * Extends PluginStateHolder with getters for the state and for an action Binding that exposes a
 * value and a Navigator.
 */
public interface ViewModelContract extends PluginStateHolder {

    EqualityPolicy getState();

    Binding getAction();

    interface Binding {

        Object getValue();

        Navigator getNavigator();
    }
}
