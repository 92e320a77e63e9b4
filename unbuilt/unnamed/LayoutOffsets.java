/*
 * Turns a LayoutItem's current and previous packed positions into deltas and projected positions,
 * then records them in a PointerTracker. Each projection reads one float from the packed long. It
 * reads the high 32 bits when the direction equals axis1, or the low 32 bits when it equals axis2.
 * It then repacks that float into the high half for Horizontal, or the low half for any other
 * orientation, with 0.0 in the other half. A null orientation, or a direction that matches neither
 * axis, leaves the position unchanged. The short public methods only forward to the worker methods
 * below.
 */
package unnamed;

public abstract class LayoutOffsets {
	/**
	 * True only on the transition into the active state, because it forwards to isStartOnly.
	 */
	public static final boolean isStartSticky(LayoutItem item) {
		return isStartOnly(item);
	}
	
	/**
	 * 当前位置相对于上一位置的偏移量，已消耗时返回零
	 */
	public static final long getStartOffset(LayoutItem item,Orientation orientation, PrimaryDirectionalMotionAxis direction) {
		// Delta from the previous position to the current one along the projected axis; zero once
		// the item is consumed.
		return getClampedStart(item, orientation, direction);
	}

	public static final long getEndOffset(LayoutItem item,Orientation orientation, PrimaryDirectionalMotionAxis direction) {
		// Same delta as getStartOffset, but returned even when the item is consumed.
		return getClampedEnd(item, orientation, direction);
	}
	
	public static final long getStartEdge(LayoutItem item,Orientation orientation, PrimaryDirectionalMotionAxis direction) {
		// The current position, projected with the same orientation and direction rules as the
		// offsets.
		return getStartPosition(item, orientation, direction);
	}

	public static final void applyPosition(PointerTracker addPosition, LayoutItem item, Orientation orientation,
			PrimaryDirectionalMotionAxis direction, PositionProvider provider, long offset) {
		drawAt(addPosition, item, orientation, direction, provider, offset);
	}
	
	/**
	 * 将计算后的位置在pointerTracker中存储
	 * @param addPosition
	 * @param item
	 * @param orientation
	 * @param direction
	 * @param provider
	 * @param offset
	 */
	public static final void drawAt(PointerTracker addPosition, LayoutItem item, Orientation orientation,
			PrimaryDirectionalMotionAxis direction, PositionProvider provider, long offset) {
		// The position comes from the provider, not from the item, so the provider decides which
		// point is recorded.
		var position = provider.getPosition(item);
		// Projected before the offset is added, so only the selected component reaches the
		// tracker.
		position = adjustPosition(position, orientation, direction);
		// Stored under the item's pointer id, with the offset added through Offset2.plus.
		addPosition.addPosition(item.getPointerId(), Offset2.plus(position, offset));
	}

	/**
	 * 之前处于激活状态、当前不再激活时，返回true
	 * @param item
	 * @return
	 */
	public static final boolean isEndOnly(LayoutItem item) {
		return !item.isActive() && item.wasActive();
	}

	/**
	 * 当前激活、之前未激活时，返回true
	 * @param item
	 * @return
	 */
	public static final boolean isStartOnly(LayoutItem item) {
		return item.isActive() && !item.wasActive();
	}
	
	public static final long getClampedStart(LayoutItem item, Orientation orientation,PrimaryDirectionalMotionAxis axis) {
		// Passes isEnd as false, which is what makes a consumed item yield zero.
		return computeOffset(item,orientation, axis, false);
	}
	
	public static final long getClampedEnd(LayoutItem item, Orientation orientation,PrimaryDirectionalMotionAxis axis) {
		return computeOffset(item,orientation, axis, true);
	}

	/**
	 * 计算偏移量
	 * @param item
	 * @param orientation
	 * @param axis
	 * @param isEnd
	 * @return
	 */
	public static final long computeOffset(LayoutItem item,Orientation orientation,
			PrimaryDirectionalMotionAxis axis, boolean isEnd) {
		// Both ends are projected with the same orientation and direction, then passed to
		// Offset2.minus with the current position first and the previous one second, so the
		// difference carries only the selected component.
		long endPosition = getEndPosition(item, orientation, axis);
		long startPosition = getStartPosition(item, orientation, axis);
		long change = Offset2.minus(startPosition, endPosition);
		
		// The delta is computed before this check, and only the start variant reports zero for a
		// consumed item; the end variant keeps the raw delta.
		if (!isEnd && item.isConsumed()) {
			return Offset2.Companion.getZero();
		}

		return change;
	}

	/**
	 * 按方向取当前位置的 x 或 y 分量，再按横向或纵向放回
	 * @param start
	 * @param orientation
	 * @param axis
	 * @return
	 */
	public static final long getStartPosition(LayoutItem start, Orientation orientation,
			PrimaryDirectionalMotionAxis axis) {
		long position;
		// Without an orientation the raw packed value is returned untouched, whatever the
		// direction.
		if (orientation == null) {
			position = start.getPosition();
		} else {
			/**
			 * 决定x轴方向，还是y轴方向
			 */
			PrimaryDirectionalMotionAxis.Companion axisCompanion = PrimaryDirectionalMotionAxis.Companion;
			int axis1 = axisCompanion.getAxis1();
			float value;
			// A null direction counts as not matching axis1, and it then reaches the unchanged
			// return below.
			if(axis == null ? false : PrimaryDirectionalMotionAxis.compareValues(axis.getValue(), axis1)) {
				value = Float.intBitsToFloat((int)(start.getPosition() >> 32));
			} else {
				int axis2 = axisCompanion.getAxis2();
				// A direction that matches neither axis keeps the full position, so both halves
				// survive.
				if(axis == null ? true : !PrimaryDirectionalMotionAxis.compareValues(axis.getValue(), axis2)) {
					return start.getPosition();
				}
				// Reads the low 32 bits as a float. Example: halves 5.0 (high) and 7.0 (low) with
				// axis2 and Horizontal give a packed value with 7.0 high and 0.0 low; with
				// Vertical they give 0.0 high and 7.0 low.
				value = Float.intBitsToFloat((int)(start.getPosition() & 4294967295L));
			}
			// 依旧判断是走横向，还是纵向
			if(orientation == Orientation.Horizontal) {
				//横向的时候
				position = Offset2.pack((long) Float.floatToRawIntBits(value) << 32
						| Float.floatToRawIntBits(0.0F) & 4294967295L);
			} else {
				// Any orientation other than Horizontal puts the component in the low half.
				position = Offset2.pack((long) Float.floatToRawIntBits(0.0F) << 32
						| Float.floatToRawIntBits(value) & 4294967295L);
			}
		}
		return position;
	}

	public static final long adjustPosition(long position,Orientation orientation, PrimaryDirectionalMotionAxis direction) {
		// Applies the same projection as getStartPosition to any packed value; drawAt uses it on
		// the provider's position.
		if(orientation != null) {
			PrimaryDirectionalMotionAxis.Companion axisCompanion = PrimaryDirectionalMotionAxis.Companion;
			int axis1 = axisCompanion.getAxis1();
			float value;
			if(direction == null ? false : PrimaryDirectionalMotionAxis.compareValues(direction.getValue(), axis1)) {
				value = Float.intBitsToFloat((int)(position >> 32));
			} else {
				int axis2 = axisCompanion.getAxis2();
				if(direction == null ? true : !PrimaryDirectionalMotionAxis.compareValues(direction.getValue(), axis2)) {
					return position;
				}
				value = Float.intBitsToFloat((int)(position & 4294967295L));
			}

			if(orientation == Orientation.Horizontal) {
				return Offset2.pack((long) Float.floatToRawIntBits(value) << 32
						| Float.floatToRawIntBits(0.0F) & 4294967295L);
			}
			position = Offset2.pack((long) Float.floatToRawIntBits(0.0F) << 32
					| Float.floatToRawIntBits(value) & 4294967295L);
		}
		return position;
	}
	
	public static final long getEndPosition(LayoutItem item,Orientation orientation, PrimaryDirectionalMotionAxis direction) {
		// Mirrors getStartPosition but reads the item's previous position, which gives the other
		// end of the delta.
		if(orientation == null) {
			return item.getPreviousPosition();
		} else {
			float position2d;
			PrimaryDirectionalMotionAxis.Companion axisCompanion = PrimaryDirectionalMotionAxis.Companion;
			int axis1 = axisCompanion.getAxis1();
			if(direction == null ? false : PrimaryDirectionalMotionAxis.compareValues(direction.getValue(), axis1)) {
				position2d = Float.intBitsToFloat((int)(item.getPreviousPosition() >> 32));
			} else {
				int axis2 = axisCompanion.getAxis2();
				if(direction == null ? true : !PrimaryDirectionalMotionAxis.compareValues(direction.getValue(), axis2)) {
					return item.getPreviousPosition();
				}
				position2d = Float.intBitsToFloat((int)(item.getPreviousPosition() & 4294967295L));
			}

			if(orientation == Orientation.Horizontal) {
				return Offset2.pack((long) Float.floatToRawIntBits(position2d) << 32
						| Float.floatToRawIntBits(0.0F) & 4294967295L);
			}
			return Offset2.pack((long) Float.floatToRawIntBits(0.0F) << 32
					| Float.floatToRawIntBits(position2d) & 4294967295L);
		}
	}

	
}
