/*
 * Maps a boolean to ytb.On when true and ytb.Off when false.
 */
package unnamed;

public abstract class SwitchStates {

    public static final ytb toSwitchState(boolean value) {
        ytb switchState;
        if (value) {
            switchState = ytb.On;
        } else {
            switchState = ytb.Off;
        }
        return switchState;
    }
}
