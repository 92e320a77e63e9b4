/*
 * Empty subclass that adds nothing to its superclass.
 */
package unnamed;

public class AppFragment extends androidx.fragment.app.c {
}
