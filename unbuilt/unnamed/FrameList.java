/*
 * BaseList of Frame items, where setElement stores an item and get casts it back to Frame.
 */
package unnamed;

public final class FrameList extends BaseList implements IndexedList {
public FrameList(int size) {
super(size);
}
public void setElement(int x, Frame k) {
setItem(x, k);
}
@Override
public Frame get(int i) {
return (Frame) getItem(i);
}
}
