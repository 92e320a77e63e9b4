/*
 * Immutable holder for a measured width and height, alignment lines and two callbacks. a() gives
 * the height and b() the width, p() the placement callback and h() the alignment lines. k() runs
 * the child-placement callback with x1() taken from the owning DensityWrapper's delegate.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class SimpleMeasureResult implements vz6 {
    public final int width;
    public final int height;
    public final Map alignmentLines;
    public final Function1 placeChildrenBlock;
    public final Function1 placementBlock;


    public final DensityWrapper owner;


    @Override
    public int a() {
        return this.height;
    }

    @Override
    public int b() {
        return this.width;
    }

    @Override
    public Function1 p() {
        return this.placementBlock;
    }

    @Override
    public Map h() {
        return this.alignmentLines;
    }


    /**
     * x1() is looked up on each call rather than captured at construction.
     */
    @Override
    public void k() {
        this.placeChildrenBlock.invoke(this.owner.getDelegate().x1());
    }

    /**
     * Parameter order (placementBlock before placeChildrenBlock) matches the call in
     * DensityWrapper.A1.
     */
    public SimpleMeasureResult(int width, int height, Map alignmentLines, Function1 placementBlock, Function1 placeChildrenBlock, DensityWrapper owner) {
        this.width = width;
        this.height = height;
        this.alignmentLines = alignmentLines;
        this.placementBlock = placementBlock;
        this.placeChildrenBlock = placeChildrenBlock;
        this.owner = owner;
    }

}
