package unnamed;

/**
 * The engine a hook plugin folder runs on; BeanShell (main.java) is the only one.
 */
public enum PluginIconType {
    BSH
}
