/*
 * Fixed-point filtering helpers over short and int arrays. mixBlocks filters a block and carries
 * the filter history between calls in scratch. It adds each filtered sum, passed through
 * MathOps.shiftRightRounded with 12, back onto its input sample, using accumulate4Short to produce
 * four outputs at a time. The dot-product methods build sums with MathOps multiply-adds, and the
 * accumulate4 methods compute four sliding sums from shared sample loads.
 */
package unnamed;

public abstract class BlockMath {
public static void mixBlocks(final short[] a, int aa, final short[] b, short[] out, int ab, int sz, int filterSize, short[] scratch) {
// Reversing b lets output i be a forward dot product of flipped_b with reference starting at index
// i.
short[] flipped_b = new short[filterSize];
short[] reference = new short[sz + filterSize];

int i = 0;
int l = filterSize;
while(i < l) {
flipped_b[i] = b[filterSize - (i++) - 1];
}
// reference holds the previous call's last filterSize samples in time order, followed by this
// block. scratch stored those samples reversed, so reading it backwards restores their order.
i = 0;
while(i < l) {
reference[i] = scratch[filterSize - i - 1];
i++;
}
i = 0;
while(i < sz) {
reference[i + filterSize] = a[aa + (i++)];
}
// scratch may be overwritten only after reference has copied it. It now keeps this block's last
// filterSize samples, newest first, for the next call.
i = 0;
while(i < filterSize) {
scratch[i] = a[aa + sz - i - 1];
i++;
}
IntHolder2 sum0 = new IntHolder2(0);
IntHolder2 sum1 = new IntHolder2(0);
IntHolder2 sum2 = new IntHolder2(0);
IntHolder2 sum3 = new IntHolder2(0);
int i0;
// Four outputs per pass, then the remaining outputs one at a time
for(i0 = 0; i0 < sz - 3; i0 += 4) {
sum0.value = 0;
sum1.value = 0;
sum2.value = 0;
sum3.value = 0;
// accumulate4Short needs filterSize of at least 3. With sz 10, this loop covers outputs 0 to 7 (i0
// of 0 and 4, since 8 < 7 fails), and the tail loop handles 8 and 9.
accumulate4Short(flipped_b, 0, reference, i0, sum0, sum1, sum2, sum3, filterSize);
int outPos = ab + i0;
int inPos = aa + i0;
// Each output is the input sample plus the filter sum after shiftRightRounded by 12, passed
// through MathOps.saturateShort before being stored.
out[outPos] = MathOps.saturateShort(MathOps.add(MathOps.widen(a[inPos]), MathOps.shiftRightRounded(sum0.value, 12)));
out[outPos + 1] = MathOps.saturateShort(MathOps.add(MathOps.widen(a[inPos + 1]), MathOps.shiftRightRounded(sum1.value, 12)));
out[outPos + 2] = MathOps.saturateShort(MathOps.add(MathOps.widen(a[inPos + 2]), MathOps.shiftRightRounded(sum2.value, 12)));
out[outPos + 3] = MathOps.saturateShort(MathOps.add(MathOps.widen(a[inPos + 3]), MathOps.shiftRightRounded(sum3.value, 12)));
}
// Computes the same sum term by term for the outputs left over when sz is not a multiple of 4.
for(; i0 < sz; i0++) {
int sum = 0;
for(int j = 0; j < filterSize; j++) {
sum = MathOps.mulAddShort(sum, flipped_b[j], reference[i0 + j]);
}
out[ab + i0] = MathOps.saturateShort(MathOps.add(MathOps.widen(a[aa + i0]), MathOps.shiftRightRounded(sum, 12)));
}
}

public static int dotProductInt(int[] x, int xOffset, int[] y, int yOffset, int length) {
int sum = 0;
for(int n = 0; n < length; n++) {
sum = MathOps.mulAddInt(sum, x[xOffset + n], y[yOffset + n]);
}
return sum;
}

public static int dotProductShort(short[] x, int xOffset, short[] y, int yOffset, int length) {
int sum = 0;
for(int n = 0; n < length; n++) {
sum = MathOps.mulAddShort(sum, x[xOffset + n], y[yOffset + n]);
}
return sum;
}

/**
 * Unlike dotProductShort, x is always read from index 0.
 */
public static int dotProductShortAt(short[] x, short[] y, int yOffset, int length) {
int sum = 0;
for(int n = 0; n < length; n++) {
sum = MathOps.mulAddShort(sum, x[n], y[yOffset + n]);
}
return sum;
}

/**
 * Walks x once and uses each element in both sums. The holders are overwritten, not added to.
 */
public static void dualDotProductInt(int[] x, int xOffset, int[] y, int yOffset, int[] z, int zOffset, int length, IntHolder2 resultY, IntHolder2 resultZ) {
int sumY = 0;
int sumZ = 0;
for(int n = 0; n < length; n++) {
int xPos = xOffset + n;
sumY = MathOps.mulAddInt(sumY, x[xPos], y[yOffset + n]);
sumZ = MathOps.mulAddInt(sumZ, x[xPos], z[zOffset + n]);
}
resultY.value = sumY;
resultZ.value = sumZ;
}

// Accumulates four consecutive correlation sums over the samples in one pass
public static void accumulate4Int(int[] coefficients, int[] samples, int offset, IntHolder2 sum0, IntHolder2 sum1, IntHolder2 sum2, IntHolder2 sum3, int length) {
// Starts from the holders' current values, so a caller wanting a fresh sum must zero them first.
// Sum M ends as its start plus the sum over n of coefficients[n] times samples[offset + n + M],
// for M from 0 to 3.
int acc0 = sum0.value;
int acc1 = sum1.value;
int acc2 = sum2.value;
int acc3 = sum3.value;
int n = 0;
// The array must hold length + 3 samples from offset, because the last sum reads up to offset +
// length + 2.
MathOps.checkState(length >= 3);
int x0 = samples[offset];
int x1 = samples[offset + 1];
int x2 = samples[offset + 2];
int samplePos = offset + 3;
int coeffPos = 0;
int x3 = 0;
// x0 to x3 form a rotating window. Each coefficient step loads one new sample and reuses the other
// three, so the variables swap roles from step to step.
while(n < length - 3) {
int c0 = coefficients[coeffPos];
x3 = samples[samplePos];
int t0 = MathOps.mulAddInt(acc0, c0, x0);
int t1 = MathOps.mulAddInt(acc1, c0, x1);
int t2 = MathOps.mulAddInt(acc2, c0, x2);
int t3 = MathOps.mulAddInt(acc3, c0, x3);
int c1 = coefficients[coeffPos + 1];
x0 = samples[samplePos + 1];
int t4 = MathOps.mulAddInt(t0, c1, x1);
int t5 = MathOps.mulAddInt(t1, c1, x2);
int t6 = MathOps.mulAddInt(t2, c1, x3);
int t7 = MathOps.mulAddInt(t3, c1, x0);
int c2 = coefficients[coeffPos + 2];
x1 = samples[samplePos + 2];
int t8 = MathOps.mulAddInt(t4, c2, x2);
int t9 = MathOps.mulAddInt(t5, c2, x3);
int t10 = MathOps.mulAddInt(t6, c2, x0);
int t11 = MathOps.mulAddInt(t7, c2, x1);
int c3 = coefficients[coeffPos + 3];
x2 = samples[samplePos + 3];
acc0 = MathOps.mulAddInt(t8, c3, x3);
acc1 = MathOps.mulAddInt(t9, c3, x0);
acc2 = MathOps.mulAddInt(t10, c3, x1);
acc3 = MathOps.mulAddInt(t11, c3, x2);
n += 4;
samplePos += 4;
coeffPos += 4;
}
// Up to three coefficients remain after the unrolled loop. With length 6, the loop runs once for
// coefficients 0 to 3, the first two guarded steps handle 4 and 5, and the third is skipped.
int next1 = n + 1;
int coeffPos1;
if(n < length) {
coeffPos1 = coeffPos + 1;
int c = coefficients[coeffPos];
x3 = samples[samplePos];
acc0 = MathOps.mulAddInt(acc0, c, x0);
acc1 = MathOps.mulAddInt(acc1, c, x1);
acc2 = MathOps.mulAddInt(acc2, c, x2);
acc3 = MathOps.mulAddInt(acc3, c, x3);
samplePos++;
} else {
coeffPos1 = coeffPos;
}
int next2 = n + 2;
int coeffPos2;
if(next1 < length) {
coeffPos2 = coeffPos1 + 1;
int c = coefficients[coeffPos1];
x0 = samples[samplePos];
acc0 = MathOps.mulAddInt(acc0, c, x1);
acc1 = MathOps.mulAddInt(acc1, c, x2);
acc2 = MathOps.mulAddInt(acc2, c, x3);
acc3 = MathOps.mulAddInt(acc3, c, x0);
samplePos++;
} else {
coeffPos2 = coeffPos1;
}
if(next2 < length) {
int c = coefficients[coeffPos2];
int x4 = samples[samplePos];
acc0 = MathOps.mulAddInt(acc0, c, x2);
acc1 = MathOps.mulAddInt(acc1, c, x3);
acc2 = MathOps.mulAddInt(acc2, c, x0);
acc3 = MathOps.mulAddInt(acc3, c, x4);
}
sum0.value = acc0;
sum1.value = acc1;
sum2.value = acc2;
sum3.value = acc3;
}

// Accumulates four consecutive correlation sums over the samples in one pass
public static void accumulate4Short(short[] coefficients, int coeffPos, short[] samples, int offset, IntHolder2 sum0, IntHolder2 sum1, IntHolder2 sum2, IntHolder2 sum3, int length) {
// Uses the same rotating window as accumulate4Int, but coefficients start at coeffPos instead of 0
// and go through mulAddShort.
int acc0 = sum0.value;
int acc1 = sum1.value;
int acc2 = sum2.value;
int acc3 = sum3.value;
MathOps.checkState(length >= 3);
short x0 = samples[offset];
short x1 = samples[offset + 1];
short x2 = samples[offset + 2];
int samplePos = offset + 3;
int n = 0;
short x3 = 0;
while(n < length - 3) {
short c0 = coefficients[coeffPos];
x3 = samples[samplePos];
int t0 = MathOps.mulAddShort(acc0, c0, x0);
int t1 = MathOps.mulAddShort(acc1, c0, x1);
int t2 = MathOps.mulAddShort(acc2, c0, x2);
int t3 = MathOps.mulAddShort(acc3, c0, x3);
short c1 = coefficients[coeffPos + 1];
x0 = samples[samplePos + 1];
int t4 = MathOps.mulAddShort(t0, c1, x1);
int t5 = MathOps.mulAddShort(t1, c1, x2);
int t6 = MathOps.mulAddShort(t2, c1, x3);
int t7 = MathOps.mulAddShort(t3, c1, x0);
short c2 = coefficients[coeffPos + 2];
x1 = samples[samplePos + 2];
int t8 = MathOps.mulAddShort(t4, c2, x2);
int t9 = MathOps.mulAddShort(t5, c2, x3);
int t10 = MathOps.mulAddShort(t6, c2, x0);
int t11 = MathOps.mulAddShort(t7, c2, x1);
short c3 = coefficients[coeffPos + 3];
coeffPos += 4;
x2 = samples[samplePos + 3];
acc0 = MathOps.mulAddShort(t8, c3, x3);
acc1 = MathOps.mulAddShort(t9, c3, x0);
acc2 = MathOps.mulAddShort(t10, c3, x1);
acc3 = MathOps.mulAddShort(t11, c3, x2);
n += 4;
samplePos += 4;
}
int next1 = n + 1;
int coeffPos1;
if(n < length) {
coeffPos1 = coeffPos + 1;
short c = coefficients[coeffPos];
x3 = samples[samplePos];
acc0 = MathOps.mulAddShort(acc0, c, x0);
acc1 = MathOps.mulAddShort(acc1, c, x1);
acc2 = MathOps.mulAddShort(acc2, c, x2);
acc3 = MathOps.mulAddShort(acc3, c, x3);
samplePos++;
} else {
coeffPos1 = coeffPos;
}
int next2 = n + 2;
int coeffPos2;
if(next1 < length) {
coeffPos2 = coeffPos1 + 1;
short c = coefficients[coeffPos1];
x0 = samples[samplePos];
acc0 = MathOps.mulAddShort(acc0, c, x1);
acc1 = MathOps.mulAddShort(acc1, c, x2);
acc2 = MathOps.mulAddShort(acc2, c, x3);
acc3 = MathOps.mulAddShort(acc3, c, x0);
samplePos++;
} else {
coeffPos2 = coeffPos1;
}
if(next2 < length) {
short c = coefficients[coeffPos2];
short x4 = samples[samplePos];
acc0 = MathOps.mulAddShort(acc0, c, x2);
acc1 = MathOps.mulAddShort(acc1, c, x3);
acc2 = MathOps.mulAddShort(acc2, c, x0);
acc3 = MathOps.mulAddShort(acc3, c, x4);
}
sum0.value = acc0;
sum1.value = acc1;
sum2.value = acc2;
sum3.value = acc3;
}
}
