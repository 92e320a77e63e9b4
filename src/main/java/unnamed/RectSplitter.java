/*
 * Measures the gaps between two rectangles. borderSegments sorts their placement into one of four
 * cases and emits straight segments between facing or matching edges. innerBounds reduces those
 * segments to one amount per side. The overlap helpers find the shared x or y interval and its
 * midpoint, which fixes the line each segment is drawn on.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public final class RectSplitter {
  /**
   * Built once in the static initializer; the class has no instance fields, so every result
   * depends only on the arguments.
   */
  public static final RectSplitter INSTANCE;

  /**
   * Both overlap tests are strict, so rectangles that only touch count as not overlapping on that
   * axis. A segment is added only when its length is positive, so the list can be empty; two
   * identical rectangles give no segments at all.
   */
  public final List<Distance> borderSegments(RectF thiz, RectF other) {
    List<Distance> bars = new ArrayList();
    boolean overlapsHorizontally = other.right > thiz.left && other.left < thiz.right;
    boolean overlapsVertically = other.bottom > thiz.top && other.top < thiz.bottom;
    // The rectangles intersect, so matching edges are compared (top with top, left with left).
    // Vertical bars sit on the centre of the shared x range and horizontal bars on the centre of
    // the shared y range.
    if (overlapsHorizontally && overlapsVertically) {
      float overlapCenterX = this.overlapCenterX(thiz, other);
      float overlapCenterY = this.overlapCenterY(thiz, other);
      float sideGap = Math.abs(thiz.top - other.top);
      if (sideGap > (float)0) {
        bars.add(new Distance(overlapCenterX, Math.min(thiz.top, other.top), overlapCenterX, Math.max(thiz.top, other.top), sideGap, Orientation.VERTICAL, Side.TOP, Side.TOP));
      }

      sideGap = Math.abs(thiz.bottom - other.bottom);
      if (sideGap > (float)0) {
        bars.add(new Distance(overlapCenterX, Math.min(thiz.bottom, other.bottom), overlapCenterX, Math.max(thiz.bottom, other.bottom), sideGap, Orientation.VERTICAL, Side.BOTTOM, Side.BOTTOM));
      }

      sideGap = Math.abs(thiz.left - other.left);
      if (sideGap > (float)0) {
        bars.add(new Distance(Math.min(thiz.left, other.left), overlapCenterY, Math.max(thiz.left, other.left), overlapCenterY, sideGap, Orientation.HORIZONTAL, Side.LEFT, Side.LEFT));
      }

      sideGap = Math.abs(thiz.right - other.right);
      if (sideGap > (float)0) {
        bars.add(new Distance(Math.min(thiz.right, other.right), overlapCenterY, Math.max(thiz.right, other.right), overlapCenterY, sideGap, Orientation.HORIZONTAL, Side.RIGHT, Side.RIGHT));
      }
    } else {
      // The rectangles are stacked vertically. Example: thiz (0,0,100,50) and other
      // (20,80,120,130) share x 20..100, so the centre is 60. The vertical bar runs from y 50 to
      // 80 with length 30.
      if (overlapsHorizontally) {
        float overlapCenterX = this.overlapCenterX(thiz, other);
        if (other.top > thiz.bottom) {
          float gap = other.top - thiz.bottom;
          if (gap > (float)0) {
            bars.add(new Distance(overlapCenterX, thiz.bottom, overlapCenterX, other.top, gap, Orientation.VERTICAL, Side.BOTTOM, Side.TOP));
          }
        } else {
          // Reached when other is above, or touches thiz's bottom edge from below; in the touching
          // case this difference is negative and no bar is added.
          float gap = thiz.top - other.bottom;
          if (gap > (float)0) {
            bars.add(new Distance(overlapCenterX, thiz.top, overlapCenterX, other.bottom, gap, Orientation.VERTICAL, Side.TOP, Side.BOTTOM));
          }
        }

        // Horizontal offsets between the left edges and between the right edges are drawn halfway
        // across the vertical gap. In the example, bars run from x 0 to 20 and from x 100 to 120,
        // both at y (50+80)/2 = 65.
        float sideGap = Math.abs(thiz.left - other.left);
        if (sideGap > (float)0) {
          float start;
          float end;
          if (thiz.left < other.left) {
            start = thiz.left;
            end = other.left;
          } else {
            start = other.left;
            end = thiz.left;
          }

          float horizontalSideMid;
          if (other.top > thiz.bottom) {
            horizontalSideMid = (thiz.bottom + other.top) / (float)2;
          } else {
            horizontalSideMid = (other.bottom + thiz.top) / (float)2;
          }

          bars.add(new Distance(start, horizontalSideMid, end, horizontalSideMid, sideGap, Orientation.HORIZONTAL, Side.LEFT, Side.LEFT));
        }

        sideGap = Math.abs(thiz.right - other.right);
        if (sideGap > (float)0) {
          float start;
          float end;
          if (thiz.right < other.right) {
            start = thiz.right;
            end = other.right;
          } else {
            start = other.right;
            end = thiz.right;
          }

          float horizontalSideMid;
          if (other.top > thiz.bottom) {
            horizontalSideMid = (thiz.bottom + other.top) / (float)2;
          } else {
            horizontalSideMid = (other.bottom + thiz.top) / (float)2;
          }

          bars.add(new Distance(start, horizontalSideMid, end, horizontalSideMid, sideGap, Orientation.HORIZONTAL, Side.RIGHT, Side.RIGHT));
        }
      } else if (overlapsVertically) {
        float overlapCenterY = this.overlapCenterY(thiz, other);
        if (other.left > thiz.right) {
          float gap = other.left - thiz.right;
          if (gap > (float)0) {
            bars.add(new Distance(thiz.right, overlapCenterY, other.left, overlapCenterY, gap, Orientation.HORIZONTAL, Side.RIGHT, Side.LEFT));
          }
        } else {
          float gap = thiz.left - other.right;
          if (gap > (float)0) {
            bars.add(new Distance(thiz.left, overlapCenterY, other.right, overlapCenterY, gap, Orientation.HORIZONTAL, Side.LEFT, Side.RIGHT));
          }
        }

        float sideGap = Math.abs(thiz.top - other.top);
        if (sideGap > (float)0) {
          float start;
          float end;
          if (thiz.top < other.top) {
            start = thiz.top;
            end = other.top;
          } else {
            start = other.top;
            end = thiz.top;
          }

          float verticalSideMid;
          if (other.left > thiz.right) {
            verticalSideMid = (thiz.right + other.left) / (float)2;
          } else {
            verticalSideMid = (other.right + thiz.left) / (float)2;
          }

          bars.add(new Distance(verticalSideMid, start, verticalSideMid, end, sideGap, Orientation.VERTICAL, Side.TOP, Side.TOP));
        }

        sideGap = Math.abs(thiz.bottom - other.bottom);
        if (sideGap > (float)0) {
          float start;
          float end;
          if (thiz.bottom < other.bottom) {
            start = thiz.bottom;
            end = other.bottom;
          } else {
            start = other.bottom;
            end = thiz.bottom;
          }

          float verticalSideMid;
          if (other.left > thiz.right) {
            verticalSideMid = (thiz.right + other.left) / (float)2;
          } else {
            verticalSideMid = (other.right + thiz.left) / (float)2;
          }

          bars.add(new Distance(verticalSideMid, start, verticalSideMid, end, sideGap, Orientation.VERTICAL, Side.BOTTOM, Side.BOTTOM));
        }
      } else {
        // Neither axis overlaps, so the bars are anchored on thiz's own centre lines. Example:
        // thiz (0,0,10,10) and other (20,30,40,50) give a bar from x 10 to 20 at y 5 (length 10)
        // and one from y 10 to 30 at x 5 (length 20).
        float overlapY = thiz.top + thiz.height() / (float)2;
        // When other is to the left, the bar instead runs from other.right to thiz.left, and the
        // sides are swapped to match.
        boolean atRight = other.left >= thiz.right;
        float startX = atRight ? thiz.right : other.right;
        float endX = atRight ? other.left : thiz.left;
        float horizontalGap = endX - startX;
        if (horizontalGap > (float)0) {
          bars.add(new Distance(startX, overlapY, endX, overlapY, horizontalGap, Orientation.HORIZONTAL, atRight ? Side.RIGHT : Side.LEFT, atRight ? Side.LEFT : Side.RIGHT));
        }

        float overlapX = thiz.left + thiz.width() / (float)2;
        boolean atBottom = other.top >= thiz.bottom;
        float startY = atBottom ? thiz.bottom : other.bottom;
        float endY = atBottom ? other.top : thiz.top;
        float verticalGap = endY - startY;
        if (verticalGap > (float)0) {
          bars.add(new Distance(overlapX, startY, overlapX, endY, verticalGap, Orientation.VERTICAL, atBottom ? Side.BOTTOM : Side.TOP, atBottom ? Side.TOP : Side.BOTTOM));
        }
      }
    }

    return bars;
  }

  public final float centerX(RectF $this$centerX) {
    return $this$centerX.left + $this$centerX.width() / 2.0F;
  }

  public final float centerY(RectF $this$centerY) {
    return $this$centerY.top + $this$centerY.height() / 2.0F;
  }

  /**
   * Returns the shared x interval as (start, end), or null when it has no positive width, which
   * includes edges that only touch.
   */
  public final Pair<Float, Float> horizontalOverlap(RectF $this$horizontalOverlap, RectF other) {
    float overlapStart = Math.max($this$horizontalOverlap.left, other.left);
    float overlapEnd = Math.min($this$horizontalOverlap.right, other.right);
    return overlapStart < overlapEnd ? new Pair(overlapStart, overlapEnd) : (Pair)null;
  }

  /**
   * Midpoint of the shared x interval. For spans 0..100 and 20..120, the overlap is 20..100, so
   * the result is 20 + 80/2 = 60.
   */
  public final float overlapCenterX(RectF $this$overlapCenterX, RectF other) {
    Pair<Float, Float> overlap = this.horizontalOverlap($this$overlapCenterX, other);
    float center;
    if (overlap != null) {
      center = overlap.component1() + (overlap.component2() - overlap.component1()) / (float)2;
    } else if ($this$overlapCenterX.width() > other.width()) {
      center = this.centerX(other);
    } else {
      center = this.centerX($this$overlapCenterX);
    }

    return center;
  }

  // Picks the nearest segment towards each side; sides that line up get no inset.
  public final RectF innerBounds(RectF thiz, RectF other) {
    // The returned RectF holds per-side lengths, not coordinates: each side gets its chosen
    // segment's value, or 0 when no segment is chosen.
    List<Distance> segments = this.borderSegments(thiz, other);

    List<Distance> horizontal = new ArrayList();
    for (Distance segment : segments) {
      if (segment.getType() == Orientation.HORIZONTAL) {
        horizontal.add(segment);
      }
    }

    Distance leftSegment = null;
    float leftKey = 0.0F;
    for (Distance segment : horizontal) {
      // The key is twice the segment's midpoint x. The strict comparison keeps the segment with
      // the smallest key and lets the first one win ties; the right side below keeps the largest
      // key instead.
      if (Math.min(segment.getStartX(), segment.getEndX()) < thiz.right) {
        float key = segment.getStartX() + segment.getEndX();
        if (leftSegment == null || Float.compare(leftKey, key) > 0) {
          leftSegment = segment;
          leftKey = key;
        }
      }
    }
    // Edges that line up give no left inset even if a segment qualified, since no horizontal gap
    // exists there.
    Distance left = thiz.left == other.left ? null : leftSegment;

    Distance rightSegment = null;
    float rightKey = 0.0F;
    for (Distance segment : horizontal) {
      if (Math.max(segment.getStartX(), segment.getEndX()) > thiz.left) {
        float key = segment.getStartX() + segment.getEndX();
        if (rightSegment == null || Float.compare(rightKey, key) < 0) {
          rightSegment = segment;
          rightKey = key;
        }
      }
    }
    Distance right = thiz.right == other.right ? null : rightSegment;

    List<Distance> vertical = new ArrayList();
    for (Distance segment : segments) {
      if (segment.getType() == Orientation.VERTICAL) {
        vertical.add(segment);
      }
    }

    Distance topSegment = null;
    float topKey = 0.0F;
    for (Distance segment : vertical) {
      // A segment counts for the top only if part of it lies above thiz.bottom. A bar starting
      // exactly at thiz.bottom is excluded.
      if (Math.min(segment.getStartY(), segment.getEndY()) < thiz.bottom) {
        float key = segment.getStartY() + segment.getEndY();
        if (topSegment == null || Float.compare(topKey, key) > 0) {
          topSegment = segment;
          topKey = key;
        }
      }
    }
    Distance top = thiz.top == other.top ? null : topSegment;

    Distance bottomSegment = null;
    float bottomKey = 0.0F;
    for (Distance segment : vertical) {
      if (Math.max(segment.getStartY(), segment.getEndY()) > thiz.top) {
        float key = segment.getStartY() + segment.getEndY();
        if (bottomSegment == null || Float.compare(bottomKey, key) < 0) {
          bottomSegment = segment;
          bottomKey = key;
        }
      }
    }
    Distance bottom = thiz.bottom == other.bottom ? null : bottomSegment;

    // For the stacked example the result is (20, 0, 20, 30). The only vertical bar spans y 50..80,
    // and its minimum 50 is not below thiz.bottom 50, so top gets 0.
    return new RectF(left != null ? left.getValue() : 0.0F, top != null ? top.getValue() : 0.0F,
            right != null ? right.getValue() : 0.0F, bottom != null ? bottom.getValue() : 0.0F);
  }

  public final Pair<Float, Float> verticalOverlap(RectF $this$verticalOverlap, RectF other) {
    float overlapStart = Math.max($this$verticalOverlap.top, other.top);
    float overlapEnd = Math.min($this$verticalOverlap.bottom, other.bottom);
    return overlapStart < overlapEnd ? new Pair(overlapStart, overlapEnd) : (Pair)null;
  }

  /**
   * Mirrors overlapCenterX on the y axis, falling back to the centre of the shorter rectangle.
   */
  public final float overlapCenterY(RectF $this$overlapCenterY, RectF other) {
    Pair<Float, Float> overlap = this.verticalOverlap($this$overlapCenterY, other);
    float center;
    if (overlap != null) {
      center = overlap.component1() + (overlap.component2() - overlap.component1()) / (float)2;
    } else if ($this$overlapCenterY.height() > other.height()) {
      center = this.centerY(other);
    } else {
      center = this.centerY($this$overlapCenterY);
    }

    return center;
  }

  public RectSplitter() {
    super();
  }

  static {
    INSTANCE = new RectSplitter();
  }
}
