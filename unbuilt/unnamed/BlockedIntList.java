/*
 * Growable list of ints kept in a singly linked chain of fixed-capacity blocks, so an insert or
 * removal shifts values within one block's array instead of the whole list. Lookups go through
 * seekBlock, which leaves the target block and in-block offset in currentBlock and blockOffset;
 * get, set and insert read them right after the call. A small cache of block start positions
 * shortens long walks. Blocks split once they exceed blockSize, blocks unlinked by remove are
 * recycled through freeBlocks, and each block tracks its own maximum so getMaxValue can combine
 * them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BlockedIntList {
    public final Lock lock = new ReentrantLock();
    /**
     * Split threshold. Each block's array has blockSize + 5 slots, so it can hold one value over
     * the threshold until split runs. Must be greater than 4.
     */
    public final int blockSize;
    /**
     * Blocks unlinked by remove, waiting for reuse by newBlock, which takes them last-in
     * first-out.
     */
    public final List freeBlocks;
    public int modCount;
    public int size;
    public Block firstBlock;
    public int maxValue;
    public int cachedModCount;
    /**
     * Entries pair a block with the global index of its first value. Any entry at or after an
     * edited index is evicted, because the shift makes its start position stale.
     */
    public final List recentBlocks;
    /**
     * Output of the latest seekBlock; it must be read before any other call that seeks.
     */
    public Block currentBlock;
    public int blockOffset;

    public BlockedIntList() {
        this(1000);
    }

    public BlockedIntList(int blockSize) {
        this.freeBlocks = new ArrayList();
        this.blockSize = blockSize;
        if (blockSize <= 4) {
            Errors3.fail("block size must be bigger than 4");
            throw null;
        }

        this.size = 0;
        this.modCount = 0;
        this.firstBlock = this.new Block();
        this.recentBlocks = new ArrayList(10);
    }

    public void append(int value) {
        this.insert(this.size, value);
    }

    public void insert(int index, int value) {
        if (index >= 0 && index <= this.getSize()) {
            this.seekBlock(index);
            // Eviction runs after the seek so the seek can still use the cache; entries at or
            // after index are then dropped, since the insert shifts their starts.
            this.evictCachedBlocks(index);
            Block block = this.currentBlock;

            int offset;
            for (offset = this.blockOffset; offset > block.size() && block.next != null; offset -= block.size(), block = block.next) {
            }

            // At a block boundary seekBlock moves on to the next block, so the value goes at that
            // block's front; an append lands at the end of the last block.
            block.insertValue(offset, value);
            ++this.size;
            // With blockSize 1000, the 1001st value triggers split, which leaves 750 values here
            // and moves 251 to a new block.
            if (block.size() > this.blockSize) {
                block.split();
            }

            ++this.modCount;
            return;
        }

        IndexErrors.outOfBounds(index, this.getSize());
    }

    public final CacheEntry createCacheEntry(int offset, Block block) {
        CacheEntry entry = this.new CacheEntry();
        entry.offset = offset;
        entry.block = block;
        return entry;
    }

    /**
     * Old blocks are dropped rather than returned to freeBlocks; the cache and the seek results
     * are reset.
     */
    public void clear() {
        this.firstBlock = this.new Block();
        this.size = 0;
        this.recentBlocks.clear();
        this.currentBlock = null;
        this.blockOffset = 0;
    }

    public final void updateMaxValue() {
        // Starts from 0, so the result is never below 0.
        this.maxValue = 0;
        for (Block block = this.firstBlock; block != null; block = block.next) {
            this.maxValue = Math.max(this.maxValue, block.maxValue);
        }
    }

    // Finds the block holding the index, starting from the nearest cached block position
    public final void seekBlock(int index) {
        Block block = this.firstBlock;
        int offset = index;
        int cachedIndex = -1;
        int steps = 0;

        for(int entryIndex = 0; entryIndex < this.recentBlocks.size(); ++entryIndex) {
            CacheEntry entry = (CacheEntry)this.recentBlocks.get(entryIndex);
            // Only entries that start strictly before index qualify, and the nearest one wins;
            // starting at firstBlock counts as distance index. For example, index 5000 with an
            // entry at 4500 starts there with offset 500.
            if (entry.offset < index) {
                int distance = index - entry.offset;
                if (distance < offset) {
                    offset = distance;
                    block = entry.block;
                    cachedIndex = entryIndex;
                }
            }
        }

        if (cachedIndex != -1) {
            // Moves the entry just used to the front, away from the end where trimming removes
            // entries.
            Collections.swap(this.recentBlocks, 0, cachedIndex);
        }

        // Walks on while offset reaches past the block. The last block stops the walk, so offset
        // may equal its size at an append position.
        while(offset >= block.size() && block.next != null) {
            offset -= block.size();
            block = block.next;
            ++steps;
        }

        // Only walks of 30 or more blocks are cached; index - offset is the global index of the
        // found block's first value.
        if (steps >= 30) {
            this.recentBlocks.add(this.createCacheEntry(index - offset, block));
        }

        if (this.recentBlocks.size() > 8) {
            List entries = this.recentBlocks;
            entries.remove(entries.size() - 1);
        }

        this.blockOffset = offset;
        this.currentBlock = block;
    }

    public int get(int index) {
        if (index >= 0 && index < this.getSize()) {
            this.seekBlock(index);
            return this.currentBlock.getValue(this.blockOffset);
        }

        IndexErrors.outOfBounds(index, this.getSize());
        return 0;
    }

    /**
     * Recomputes the maximum from every block on each call; cachedModCount only copies modCount
     * here.
     */
    public int getMaxValue() {
        int currentModCount = this.modCount;
        if (currentModCount != this.cachedModCount) {
            this.cachedModCount = currentModCount;
        }

        this.updateMaxValue();
        return this.maxValue;
    }

    /**
     * Removes entries that start at or after index, stepping back one after each removal so the
     * next entry is not skipped.
     */
    public final void evictCachedBlocks(int index) {
        int next;
        for(int entryIndex = 0; entryIndex < this.recentBlocks.size(); entryIndex = next + 1) {
            if (((CacheEntry)this.recentBlocks.get(entryIndex)).offset >= index) {
                this.recentBlocks.remove(entryIndex);
                next = entryIndex - 1;
            } else {
                next = entryIndex;
            }
        }

    }

    public final Block newBlock() {
        // Reuses the most recently freed block when one exists; its array still holds old values,
        // but split overwrites the range it copies in.
        if (this.freeBlocks.isEmpty()) {
            return this.new Block();
        } else {
            List blocks = this.freeBlocks;
            return (Block)blocks.remove(blocks.size() - 1);
        }
    }

    /**
     * Removes the half-open range [from, to); out-of-range or reversed bounds throw
     * IndexOutOfBoundsException.
     */
    public void remove(int from, int to) {
        if (to <= this.size && from >= 0 && from <= to) {
            this.evictCachedBlocks(from);
            Block first = this.firstBlock;
            Block previous = null;

            Block block;
            int count;
            // Turns from and to into positions relative to the first affected block.
            for(block = first; from >= block.size() && block.next != null; block = block.next) {
                from -= block.size();
                to -= block.size();
                previous = block;
            }

            int removed = to - from;

            int remaining;
            // After the first block, from becomes 0, because later blocks lose values from their
            // start.
            for(remaining = removed; remaining > 0; from = 0) {
                // A fully covered block is unlinked and recycled only when it has a predecessor;
                // otherwise it stays in the chain with its count set to zero.
                if (from == 0 && remaining >= block.size()) {
                    if (previous != null) {
                        previous.next = block.next;
                        this.freeBlocks.add(block);
                    }

                    remaining -= block.size();
                    block.count = 0;
                    block = block.next;
                } else {
                    // Partial case: with sizes [10, 10], remove(5, 15) trims 5 values off the end
                    // of the first block, then 5 off the start of the second.
                    count = Math.min(block.size() - from, remaining);
                    block.removeRange(from, from + count);
                    remaining -= count;
                    previous = block;
                    block = block.next;
                }
            }

            this.size -= removed;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public int set(int index, int value) {
        if (index >= 0 && index < this.getSize()) {
            this.seekBlock(index);
            int previous = this.currentBlock.setValue(this.blockOffset, value);
            ++this.modCount;
            return previous;
        } else {
            IndexErrors.outOfBounds(index, this.getSize());
            return 0;
        }
    }

    public int getSize() {
        return this.size;
    }

    public class CacheEntry {
        public Block block;
        public int offset;

        public CacheEntry() {
        }
    }

    public class Block {
        public final int[] values;
        public int count;
        public int maxValue;
        public Block next;

        public Block() {
            this.values = new int[BlockedIntList.this.blockSize + 5];
            this.count = 0;
        }

        public int size() {
            return this.count;
        }

        public int getValue(int index) {
            return this.values[index];
        }

        /**
         * Keeps maxValue current: overwriting the max with a smaller value forces a rescan, and
         * any other write can only raise it. With [3, 7], setting 7 to 5 gives max 5, and setting
         * 3 to 9 gives 9.
         */
        public int setValue(int index, int value) {
            int previous = this.values[index];
            this.values[index] = value;
            int currentMax = this.maxValue;
            if (previous == currentMax) {
                if (value >= previous) {
                    this.maxValue = value;
                } else {
                    this.updateMax();
                }
            } else if (value > currentMax) {
                this.maxValue = value;
            }

            return previous;
        }

        public void insertValue(int index, int value) {
            int[] array = this.values;
            // Shifts the tail right by one; the caller splits the block before count can outgrow
            // the array.
            System.arraycopy(array, index, array, index + 1, this.count - index);
            this.values[index] = value;
            ++this.count;
            if (value > this.maxValue) {
                this.maxValue = value;
            }

        }

        public final void updateMax() {
            int max = 0;

            for(int index = 0; index < this.count; ++index) {
                max = Math.max(max, this.values[index]);
            }

            this.maxValue = max;
        }

        // Removes the values in [from, to)
        public void removeRange(int from, int to) {
            int[] array = this.values;
            // Shifts the tail left over the gap, then rescans, since a removed value may have been
            // the maximum.
            System.arraycopy(array, to, array, from, this.count - to);
            this.count -= to - from;
            this.updateMax();
        }

        // Moves the last quarter of the values into a new block linked after this one
        public void split() {
            Block oldNext = this.next;
            Block newBlock = BlockedIntList.this.newBlock();
            // keep comes from blockSize, not from count, so the block always keeps three quarters
            // of the threshold.
            int keep = BlockedIntList.this.blockSize * 3 / 4;
            System.arraycopy(this.values, keep, newBlock.values, 0, this.count - keep);
            newBlock.count = this.count - keep;
            this.count = keep;
            // Links the new block between this block and its old successor.
            this.next = newBlock;
            newBlock.next = oldNext;
            this.updateMax();
            newBlock.updateMax();
        }
    }
}
