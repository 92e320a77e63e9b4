/*
 * Rebuilds state in place one order at a time. Each step first copies the first n entries into
 * history, so the updates read old values, then sets entry n from tap[n]. history holds 16
 * entries, so filterOrder must not exceed 17.
 */
package unnamed;

public abstract class WordTransform {
public static void expandState(int state[], short tap[], int filterOrder) {
int[] history = new int[16]; 
for(int n = 0; n < filterOrder; n += 1) {

for(int i = 0; i < n; i += 1)
history[i] = state[i];

for(int i = 0; i < n; i += 1) {
state[i] = MathOps.mulAddWeightedShort(state[i], MathOps.shiftLeft(history[n-i-1], 1), tap[n]);
}
// expandState doubles the history term and shifts by 9, while contractState uses history directly
// and shifts by 8.
state[n] = 0 - MathOps.shiftLeft(tap[n], 9);
}
}

public static void contractState(int state[], int tap[], int filterOrder) {
int[] history = new int[16];

for(int n = 0; n < filterOrder; n += 1) {
for(int i = 0; i < n; i += 1)
history[i] = state[i];

for(int i = 0; i < n; i += 1) 
state[i] = MathOps.mulAddWeightedInt(state[i], history[n-i-1], tap[n]);

state[n] = 0 - MathOps.shiftLeft(tap[n], 8);
}
}
}
