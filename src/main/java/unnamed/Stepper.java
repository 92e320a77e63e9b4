/*
 * Declares editing operations over stored objects around a current() value. onEnter and onExit do
 * nothing by default, and invokeWith passes current() and k to fn.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface Stepper {
void setAt(int a, Object s);
void pop();
void push(Object p);
Object current();
void reset();
default void onEnter() 
{
}

default void onExit() 
{
}

default void invokeWith(Function2 fn, Object k) {
fn.invoke(current(), k);
}

void moveRange(int r, int s);
void clear();
void copyRange(int d, int l, int r);
void insertAt(int i, Object c);
}
