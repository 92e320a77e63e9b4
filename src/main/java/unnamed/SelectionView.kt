/*
 * Draws a transparent overlay of element rectangles held by a TreeSelector engine and shows
 * measurements for what that engine has selected. Touches go through a GestureDetector to the
 * engine as tap, long-press and swipe calls. Each onDraw reads the engine's state, nodes,
 * selection, anchor, range end and range rects back, so nothing is drawn until setEngine has been
 * called. The engine's rectangles are treated as screen coordinates: the canvas is shifted by the
 * view's screen position, and every draw step after that uses them directly. A few shared Paint
 * objects are passed through PaintUtils.withColor and withStrokeWidth for each draw, so no step
 * keeps its own paint.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import me.yun.lspilot.R
import unnamed.PaintUtils.withColor
import unnamed.PaintUtils.withStrokeWidth

/**
 * The JvmOverloads constructor lets both code and XML inflation create the view with fewer
 * arguments; every path ends in the four-argument View constructor.
 */
internal class SelectionView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
	defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

	/**
	 * Stays null until setEngine is called; every getter returns null and every draw step returns
	 * early while it is null.
	 */
	private var engine: TreeSelector? = null
	/**
	 * Read once at construction and passed to LengthFormatter for distance and guide labels;
	 * formatSize also uses it.
	 */
	private val displayMetrics = context.resources.displayMetrics
	/**
	 * Read at draw time by every length label, so a new value appears on the next onDraw.
	 */
	var unitMode: UnitMode = UnitMode.DP
	var relativeGuideStyle: GuideStyle = GuideStyle.NONE
	/**
	 * When true, the touch listener returns false so events are not consumed, and the view also
	 * stops being clickable and focusable, overriding the focus flags set in init.
	 */
	var touchThrough: Boolean = false
		set(value) {
			field = value
			isClickable = !value
			isFocusable = !value
		}

	/**
	 * Non-selected outlines use the 1dp width and highlighted elements the 2dp width, chosen by
	 * isPrimary in drawElementStroke.
	 */
	private val thinStrokeWidth: Float = context.dpToPx(1)
	private val thickStrokeWidth: Float = context.dpToPx(2)

	/**
	 * Reused by drawArrow to avoid allocating a Path per arrowhead; it is reset before each use.
	 */
	private val path = Path()

	/**
	 * Its color is overwritten with the line paint's color before each arrowhead fill.
	 */
	private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		this.style = Paint.Style.FILL
		this.color = Color.WHITE
	}

	private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		this.style = Paint.Style.STROKE
		this.color = Color.CYAN
	}

	/**
	 * Shared fill paint for shades, tinted rectangles and label backgrounds; each use sets its
	 * color through withColor first.
	 */
	private val accentFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		this.style = Paint.Style.FILL
		this.color = Color.CYAN
	}

	private val tooltipTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		this.textSize = context.dpToPx(8f)
		this.color = Color.WHITE
	}

	private val tooltipBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		this.style = Paint.Style.FILL
		this.color = TOOLTIP_BACKGROUND_COLOR
	}

	private val sizeTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		this.textSize = context.dpToPx(8f)
		this.color = Color.RED
	}

	private val measurementTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		this.textSize = context.dpToPx(7f)
		this.color = Color.WHITE
	}

	/**
	 * The dash pattern is 10 px on, 5 px off in raw pixels, while the stroke width is in dp;
	 * drawGuideBand temporarily draws with a 1.2dp width.
	 */
	private val dashedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		this.strokeWidth = context.dpToPx(1.4f)
		this.style = Paint.Style.STROKE
		this.color = Color.WHITE
		this.pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
	}

	/**
	 * CLEAR erases the pixels under the drawn rectangle, which cuts holes in the shade so the
	 * anchor and range end show through.
	 */
	private val clearPaint = Paint().apply {
		this.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
	}

	/**
	 * Maps a SelectionState id to its palette color, filled lazily by colorFor so each id keeps
	 * one color across frames.
	 */
	private val colorCache = mutableMapOf<Int, Int>()

	private val gestureDetector = GestureDetector(
		/* context = */ context,
		/* listener = */ object : SwipeGestureListener() {

			override fun onSwipe(event: SwipeEvent) {
				if (swipeEnabled) {
					engine?.onSwipe(event)
				}
			}

			// Returning true on the down event makes the touch listener report the gesture as
			// handled, so the view keeps receiving the rest of it.
			override fun onDown(event: MotionEvent): Boolean {
				return true
			}

			// Raw coordinates are screen coordinates, matching the space in which onDraw draws the
			// engine's rectangles.
			override fun onLongPress(event: MotionEvent) {
				engine?.onTap(event.rawX, event.rawY)
			}

			override fun onSingleTapUp(event: MotionEvent): Boolean {
				engine?.onPointerDown(event.rawX, event.rawY)
				return true
			}
		}
	)

	var backKeyListener: BackKeyListener? = null
	var swipeEnabled: Boolean = true

	/**
	 * Null when no engine is set; otherwise it is the same state that onDraw uses to choose
	 * between absolute and relative drawing.
	 */
	val measurementMode get() = engine?.state

	val allElements get() = engine
		?.nodes

	val selection get() = engine
		?.selected

	val primarySelection get() = engine
		?.anchor

	val secondarySelection get() = engine
		?.rangeEnd

	fun setEngine(engine: TreeSelector) {
		this.engine = engine
	}

	/**
	 * Being focusable in touch mode lets the view hold focus and receive the back key in onKeyUp.
	 * The touch listener bypasses onTouchEvent, so gestures go only to the detector unless
	 * touchThrough is on.
	 */
	init {
		isFocusable = true
		isFocusableInTouchMode = true
		setBackgroundColor(Color.TRANSPARENT)
		setOnTouchListener { _, event -> if (touchThrough) false else gestureDetector.onTouchEvent(event) }
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		// The view's screen position is subtracted so that a rectangle at screen point (x, y)
		// lands at view point (x - locX, y - locY).
		val location = IntArray(2)
		getLocationOnScreen(location)

		canvas.save()
		canvas.translate(-location[0].toFloat(), -location[1].toFloat())

		// Outlines are drawn first so the selection highlights in the later steps paint on top of
		// them.
		drawElements(canvas)

		// Any other state, or a missing engine, leaves only the element outlines.
		when (engine?.state) {
			MeasurementMode.AbsoluteMode -> {
				drawSingleSelection(canvas)
			}

			MeasurementMode.RelativeMode -> {
				drawRelativeSelection(canvas)
			}

			else -> Unit
		}

		canvas.restore()
	}

	override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
		// The back key is consumed on key up even when no listener is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyListener?.onBack()
			return true
		}

		return super.onKeyUp(keyCode, event)
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		// Skips the first layout, where the old size is 0, and any non-positive size, so only a
		// real resize from a laid-out size reaches updateFromView.
		if (w <= 0 || h <= 0 || oldw == 0 || oldh == 0) {
			return
		}

		if (w == oldw && h == oldh) {
			return
		}

		engine?.updateFromView()
	}

	private fun drawElements(canvas: Canvas) {
		val elements = engine
			?.nodes
			?: return
		// Each node gets a thin outline at half of its palette alpha; an opaque palette color
		// gives alpha 255 * 0.5 = 127.
		for (element in elements) {
			val color = element.colorFor().withAlpha(0.5f)
			canvas.drawElementStroke(element.bounds, isPrimary = false, color)
		}
	}

	private fun drawSingleSelection(canvas: Canvas) {
		val selection = engine
			?.selected
			?: return
		// Without parent bounds there is no outside shade and there are no distance lines; only
		// the highlight and tooltip are drawn.
		val parentBounds = selection.parentBounds

		if (parentBounds != null) {
			canvas.drawShadeOutside(inner = selection.bounds, outer = parentBounds)
		}

		val color = selection.colorFor()
		canvas.drawElementHighlight(selection, color)
		drawTooltip(canvas, selection)

		if (parentBounds != null) {
			canvas.drawDistances(selection.bounds, parentBounds)
		}
	}

	private fun drawRelativeSelection(canvas: Canvas) {
		val anchor = engine
			?.anchor
			?: return

		val anchorColor = anchor.colorFor()
		val secondary = engine
			?.rangeEnd

		// With only an anchor, it gets a tinted fill and a highlight, with no shade and no guides.
		if (secondary == null) {
			withColor(accentFillPaint, PRIMARY_COLOR) { paint ->
				canvas.drawElementOutline(anchor, paint)
			}
			canvas.drawElementHighlight(anchor, anchorColor)
			return
		}

		// Order matters: the whole view is shaded first, then both rectangles are cleared, then
		// they are tinted. Clearing after the tint would erase the tint.
		withColor(accentFillPaint, SHADE_COLOR) { paint ->
			canvas.drawViewShade(paint)
		}
		canvas.drawRect(anchor.bounds, clearPaint)
		canvas.drawRect(secondary.bounds, clearPaint)

		withColor(accentFillPaint, PRIMARY_COLOR) { paint ->
			canvas.drawElementRect(anchor, paint)
		}
		canvas.drawElementHighlight(anchor, anchorColor)

		val secondaryColor = secondary.colorFor()
		withColor(accentFillPaint, SECONDARY_COLOR) { paint ->
			canvas.drawElementFill(secondary, paint)
		}
		canvas.drawElementHighlight(secondary, secondaryColor)

		// Guides are drawn last so their lines and labels sit above every tint and highlight.
		canvas.drawGuides(displayMetrics)
	}

	private fun Canvas.drawViewShade(paint: Paint) {
		drawRect(RectF(0f, 0f, this@SelectionView.width.toFloat(), this@SelectionView.height.toFloat()), paint)
	}

	private fun Canvas.drawShadeOutside(inner: RectF, outer: RectF) {
		// Opposite directions under the default winding fill make the inner rectangle a hole, so
		// only the ring between parent and child is shaded.
		val path = Path().apply {
			addRect(outer, Path.Direction.CW)
			addRect(inner, Path.Direction.CCW)
		}
		withColor(accentFillPaint, SHADE_COLOR) { paint ->
			drawPath(path, paint)
		}
	}

	private fun Canvas.drawElementRect(element: SelectionState, paint: Paint) {
		drawRect(element.bounds, paint)
	}

	private fun Canvas.drawElementOutline(element: SelectionState, paint: Paint) {
		drawRect(element.bounds, paint)
	}

	private fun Canvas.drawElementFill(element: SelectionState, paint: Paint) {
        drawRect(element.bounds, paint)
    }

	/**
	 * Nests the two paint helpers so one stroke paint serves both widths and any color.
	 */
	private fun Canvas.drawElementStroke(bounds: RectF, isPrimary: Boolean, color: Int) {
		withStrokeWidth(strokePaint, if (isPrimary) thickStrokeWidth else thinStrokeWidth) { paint ->
			withColor(paint, color) { rectPaint ->
				drawRect(bounds, rectPaint)
			}
		}
	}

	/**
	 * No tooltip is drawn when the engine has no selection summary. Resource strings come from
	 * LoaderInfo.appContext when it is set, and from the view's own context otherwise.
	 */
	private fun drawTooltip(canvas: Canvas, node: SelectionState) {
		val summary = engine
			?.selectionSummary
			?: return
		val localizedContext = LoaderInfo.appContext ?: context
		val lines = listOf(
			"#${summary.index} / ${summary.total}",
			localizedContext.getString(R.string.tooltipDepth, summary.depth),
			localizedContext.getString(R.string.tooltipChildCount, summary.childCount),
		)
		val lineHeight = context.dpToPx(11f)
		val paddingX = context.dpToPx(4f)
		val paddingY = context.dpToPx(3f)
		// The box is as wide as the widest line plus horizontal padding, and as tall as one 11dp
		// row per line plus vertical padding.
		val textWidth = lines.maxOf { line -> tooltipTextPaint.measureText(line) }
		val boxWidth = textWidth + paddingX * 2
		val boxHeight = lineHeight * lines.size + paddingY * 2
		val bounds = node.bounds
		val centerX = (bounds.left + bounds.right) / 2f
		var left = centerX - boxWidth / 2f
		// The box is centered 4dp below the node and flips above it if it would pass the view's
		// bottom, then is clamped into the view. With a view width of 200, a box width of 60 and
		// centerX 190, left becomes 160; 220 > 200, so left becomes 140.
		var top = bounds.bottom + context.dpToPx(4f)
		if (top + boxHeight > this.height) {
			top = bounds.top - boxHeight - context.dpToPx(4f)
		}
		if (top < 0f) {
			top = 0f
		}
		if (left < 0f) {
			left = 0f
		}
		if (left + boxWidth > this.width) {
			left = this.width - boxWidth
		}
		withColor(tooltipBackgroundPaint, TOOLTIP_BACKGROUND_COLOR) { paint ->
			canvas.drawRoundRect(
				left,
				top,
				left + boxWidth,
				top + boxHeight,
				context.dpToPx(3f),
				context.dpToPx(3f),
				paint
			)
		}
		// fontMetrics.top is negative, so subtracting it puts the tallest glyph's top at top +
		// paddingY.
		var textY = top + paddingY - tooltipTextPaint.fontMetrics.top
		for (line in lines) {
			canvas.drawText(line, left + paddingX, textY, tooltipTextPaint)
			textY += lineHeight
		}
	}

	/**
	 * The stroke uses the inverted palette color, and the label text is whichever of black or
	 * white contrasts more with that stroke.
	 */
	private fun Canvas.drawElementHighlight(element: SelectionState, color: Int) {
		val strokeColor = color.invertColor()
		val labelTextColor = strokeColor.contrastingTextColor()
		drawElementStroke(element.bounds, isPrimary = true, strokeColor)
		drawElementLabel(element.bounds, labelTextColor, strokeColor)
	}

	/**
	 * The size label sits 3dp above the rectangle's top, is shifted sideways into the view, and
	 * moves down when above 0. For left = -10 and a width of 50: right = 40, offset = -10, left =
	 * 0, right = 50, so the width is kept.
	 */
	private fun Canvas.drawElementLabel(bounds: RectF, textColor: Int, bgColor: Int) {
		val label = bounds.formatSize()
		val labelWidth = sizeTextPaint.measureText(label)
		var left = bounds.left
		var baseline = bounds.top - context.dpToPx(3f)
		val fontMetrics = sizeTextPaint.fontMetrics
		var right = left + labelWidth
		var top = baseline + fontMetrics.top

		if (left < 0) {
			val offset = left
			left = 0f
			right -= offset
		} else if (right > this@SelectionView.width) {
			val offset = right - this@SelectionView.width
			left -= offset
			right -= offset
		}
		// Moving the baseline down by the overshoot keeps the text inside the background box that
		// now starts at 0.
		if (top < 0) {
			baseline += -top
			top = 0f
		}
		val bottom = baseline + fontMetrics.bottom

		withColor(accentFillPaint, bgColor) { paint ->
			drawRect(left, top, right, bottom, paint)
		}

		withColor(sizeTextPaint, textColor) { paint ->
				drawText(label, left, baseline, paint)
		}
	}

	/**
	 * Each of the four gaps is drawn only when positive. Left and right lines run at the child's
	 * vertical center; top and bottom lines run at its horizontal center. For example, parent.left
	 * 0 and child.left 24 give a 24 px left gap, formatted in unitMode.
	 */
	private fun Canvas.drawDistances(child: RectF, parent: RectF) {
		val left = child.left - parent.left
		if (left > 0) {
            val label = LengthFormatter.formatLength(left, displayMetrics, unitMode)
            drawMeasurementLabel(parent.left, child.top + child.height() / 2f, child.left, child.top + child.height() / 2f, label)
        }

		val right = parent.right - child.right
		if (right > 0) {
            val label = LengthFormatter.formatLength(right, displayMetrics, unitMode)
            drawMeasurementLabel(child.right, child.top + child.height() / 2f, parent.right, child.top + child.height() / 2f, label)
        }

		val top = child.top - parent.top
		if (top > 0) {
            val label = LengthFormatter.formatLength(top, displayMetrics, unitMode)
            drawMeasurementLabel(child.left + child.width() / 2f, parent.top, child.left + child.width() / 2f, child.top, label)
        }

		val bottom = parent.bottom - child.bottom
		if (bottom > 0) {
            val label = LengthFormatter.formatLength(bottom, displayMetrics, unitMode)
            drawMeasurementLabel(child.left + child.width() / 2f, child.bottom, child.left + child.width() / 2f, parent.bottom, label)
        }
	}

	/**
	 * Arrowheads point at both ends. The text baseline is 7 px below the midpoint, and its
	 * background spans 7dp above and 2dp below the baseline with 1dp of side padding.
	 */
	private fun Canvas.drawMeasurementLabel(x1: Float, y1: Float, x2: Float, y2: Float, text: String) {
		drawLine(x1, y1, x2, y2, dashedPaint)
		drawArrow(x1, y1, x2, y2, dashedPaint)
		drawArrow(x2, y2, x1, y1, dashedPaint)
		val textWidth = measurementTextPaint.measureText(text)
		val textX = (x1 + x2) / 2f - textWidth / 2f
		val textY = (y1 + y2) / 2f + 7f
		val bgRect = RectF(
			textX - context.dpToPx(1f),
			textY - context.dpToPx(7f),
			textX + textWidth + context.dpToPx(1f),
			textY + context.dpToPx(2f)
		)
		withColor(accentFillPaint, LABEL_BACKGROUND_COLOR) { paint ->
			drawRect(bgRect, paint)
		}
		drawText(text, textX, textY, measurementTextPaint)
	}

	private fun Canvas.drawArrow(startX: Float, startY: Float, endX: Float, endY: Float, arrowPaint: Paint) {
		// Builds a triangle with its tip at start and a base 6dp toward end, so the head points at
		// start. For a rightward line (angle 0) the base sits at startX + 6dp with corners 2.4dp
		// above and below the line.
		val angle = atan2((endY - startY).toDouble(), (endX - startX).toDouble())
		val arrowLength = context.dpToPx(6f)
		val cosAngle = cos(angle).toFloat()
		val sinAngle = sin(angle).toFloat()
		val baseX = cosAngle * arrowLength + startX
		val baseY = sinAngle * arrowLength + startY
		val baseWidth = 0.8f * arrowLength / 2
		val offsetX = -sinAngle * baseWidth
		val offsetY = cosAngle * baseWidth
		path.reset()
		path.moveTo(startX, startY)
		path.lineTo(baseX + offsetX, baseY + offsetY)
		path.lineTo(baseX - offsetX, baseY - offsetY)
		path.close()
        // Fills with fillPaint because dashedPaint is a dashed stroke; filling gives the arrowhead
        // a solid triangle.
        fillPaint.color = arrowPaint.color
        drawPath(path, fillPaint)
	}

	private fun Canvas.drawGuides(metrics: DisplayMetrics) {
		// Returns when the engine has no range rects or the list is empty.
		val guides = engine
			?.rangeRects
			?.takeIf { it.isNotEmpty() }
			?: return

		val first = engine
			?.anchor
		val second = engine
			?.rangeEnd

		val style = relativeGuideStyle
		for (guide in guides) {
			val label = LengthFormatter.formatLength(guide.value, metrics, unitMode)
			when (style) {
				GuideStyle.EDGE -> {
					// Ticks are drawn only when the guide is at least 16dp long along its axis;
					// the label is drawn regardless of length.
					val len = if (guide.type == Orientation.VERTICAL) {
						abs(guide.endY - guide.startY)
					} else {
						abs(guide.endX - guide.startX)
					}
                    if (len >= context.dpToPx(16f)) {
                        if (first != null && guide.primaryEdge != null) {
                            drawSideGuide(
                                bounds = first.bounds,
                                side = guide.primaryEdge,
                                distance = guide,
                                color = LEFT_HANDLE_COLOR,
                            )
                        }
                        if (second != null && guide.secondaryEdge != null) {
                            drawSideGuide(
                                bounds = second.bounds,
                                side = guide.secondaryEdge,
                                distance = guide,
                                color = RIGHT_HANDLE_COLOR,
                            )
                        }
                    }
                    drawMeasurementLabel(
                        x1 = guide.startX,
                        y1 = guide.startY,
                        x2 = guide.endX,
                        y2 = guide.endY,
                        text = label,
                    )
				}

				GuideStyle.FULL -> {
					// The band needs both rectangles and both edges; otherwise only the label and
					// its line are drawn.
					if (first != null && second != null && guide.primaryEdge != null && guide.secondaryEdge != null) {
						drawGuideBand(
							firstBounds = first.bounds,
							secondBounds = second.bounds,
							distance = guide,
							colorStart = LEFT_HANDLE_COLOR,
							colorEnd = RIGHT_HANDLE_COLOR,
						)
					}
					drawMeasurementLabel(
						x1 = guide.startX,
						y1 = guide.startY,
						x2 = guide.endX,
						y2 = guide.endY,
						text = label
					)
				}

				GuideStyle.NONE -> {
					drawMeasurementLabel(
                        x1 = guide.startX,
                        y1 = guide.startY,
                        x2 = guide.endX,
                        y2 = guide.endY,
                        text = label,
					)
				}
			}
		}
	}

	private fun Canvas.drawSideGuide(bounds: RectF, side: Side, distance: Distance, color: Int) {
		// Each tick is 12dp long, centered on the rectangle's edge.
		val halfLen = context.dpToPx(6f)
		withStrokeWidth(strokePaint, context.dpToPx(1.2f)) { paint ->
			withColor(paint, color) { tickPaint ->
				// A short tick on the given side, at the guide end closest to that side.
				when (side) {
					Side.LEFT -> {
						val x = bounds.left
						// Uses the guide end nearer the edge's x; on a tie the start end wins.
						val y = if (abs(distance.startX - x) <= abs(distance.endX - x)) distance.startY else distance.endY
						drawLine(x, y - halfLen, x, y + halfLen, tickPaint)
					}

					Side.RIGHT -> {
						val x = bounds.right
						val y = if (abs(distance.startX - x) <= abs(distance.endX - x)) distance.startY else distance.endY
						drawLine(x, y - halfLen, x, y + halfLen, tickPaint)
					}

					Side.TOP -> {
						val y = bounds.top
						val x = if (abs(distance.startY - y) <= abs(distance.endY - y)) distance.startX else distance.endX
						drawLine(x - halfLen, y, x + halfLen, y, tickPaint)
					}

					Side.BOTTOM -> {
						val y = bounds.bottom
						val x = if (abs(distance.startY - y) <= abs(distance.endY - y)) distance.startX else distance.endX
						drawLine(x - halfLen, y, x + halfLen, y, tickPaint)
					}
				}
			}
		}
	}

	/**
	 * VERTICAL guides draw horizontal lines at each rectangle's chosen top or bottom edge;
	 * HORIZONTAL guides draw vertical lines at the chosen left or right edge. The containment
	 * flags let a nested rectangle's line stretch across the outer rectangle in spanFor.
	 */
	private fun Canvas.drawGuideBand(firstBounds: RectF, secondBounds: RectF, distance: Distance, colorStart: Int, colorEnd: Int) {
		withStrokeWidth(dashedPaint, context.dpToPx(1.2f)) { paint ->
			val firstInside = firstBounds.left >= secondBounds.left && firstBounds.right <= secondBounds.right &&
					firstBounds.top >= secondBounds.top && firstBounds.bottom <= secondBounds.bottom
			val secondInside = secondBounds.left >= firstBounds.left && secondBounds.right <= firstBounds.right &&
					secondBounds.top >= firstBounds.top && secondBounds.bottom <= firstBounds.bottom
			when (distance.type) {
				Orientation.VERTICAL -> {
					val firstY = if (distance.primaryEdge == Side.TOP) firstBounds.top else firstBounds.bottom
					val secondY = if (distance.secondaryEdge == Side.TOP) secondBounds.top else secondBounds.bottom
					val overlapsX = max(firstBounds.left, secondBounds.left) < min(firstBounds.right, secondBounds.right)
					val overlapsY = !(secondBounds.bottom <= firstBounds.top) && !(secondBounds.top >= firstBounds.bottom)
					// overlaps is true when the rectangles share the band axis or the guide axis,
					// with touching edges excluded.
					val overlaps = overlapsX || overlapsY
					val (startFrom, startTo) = spanFor(
						firstBounds.left, firstBounds.right, secondBounds.left, secondBounds.right,
						overlaps, true, firstInside, secondInside
					)
					val (endFrom, endTo) = spanFor(
						firstBounds.left, firstBounds.right, secondBounds.left, secondBounds.right,
						overlaps, false, firstInside, secondInside
					)
					withColor(paint, colorStart) { linePaint ->
						drawLine(startFrom, firstY, startTo, firstY, linePaint)
					}
					withColor(paint, colorEnd) { linePaint ->
						drawLine(endFrom, secondY, endTo, secondY, linePaint)
					}
				}

				Orientation.HORIZONTAL -> {
					val firstX = if (distance.primaryEdge == Side.LEFT) firstBounds.left else firstBounds.right
					val secondX = if (distance.secondaryEdge == Side.LEFT) secondBounds.left else secondBounds.right
					val overlapsY = max(firstBounds.top, secondBounds.top) < min(firstBounds.bottom, secondBounds.bottom)
					val overlapsX = !(secondBounds.right <= firstBounds.left) && !(secondBounds.left >= firstBounds.right)
					val overlaps = overlapsY || overlapsX
					val (startFrom, startTo) = spanFor(
						firstBounds.top, firstBounds.bottom, secondBounds.top, secondBounds.bottom,
						overlaps, true, firstInside, secondInside
					)
					val (endFrom, endTo) = spanFor(
						firstBounds.top, firstBounds.bottom, secondBounds.top, secondBounds.bottom,
						overlaps, false, firstInside, secondInside
					)
					withColor(paint, colorStart) { linePaint ->
						drawLine(firstX, startFrom, firstX, startTo, linePaint)
					}
					withColor(paint, colorEnd) { linePaint ->
						drawLine(secondX, endFrom, secondX, endTo, linePaint)
					}
				}
			}
		}
	}

	// Range along the band axis covered by the guide line of the first (isPrimary) or second rectangle.
	private fun spanFor(
		firstStart: Float,
		firstEnd: Float,
		secondStart: Float,
		secondEnd: Float,
		overlaps: Boolean,
		isPrimary: Boolean,
		firstInside: Boolean,
		secondInside: Boolean,
	): Pair<Float, Float> {
		// A contained rectangle's line takes the other rectangle's span. For first x [0,100] and
		// second [50,150] with overlap, the shared range 50..100 is used for both lines. For
		// disjoint [0,40] and [60,100], the first line gets the gap 40..60 and the second the
		// outer 0..100.
		if (isPrimary && firstInside) {
			return secondStart to secondEnd
		}
		if (!isPrimary && secondInside) {
			return firstStart to firstEnd
		}
		val outerStart = min(firstStart, secondStart)
		val outerEnd = max(firstEnd, secondEnd)
		val innerStart = max(firstStart, secondStart)
		val innerEnd = min(firstEnd, secondEnd)
		val sharesRange = innerStart < innerEnd
		if (overlaps) {
			if (sharesRange) {
				return innerStart to innerEnd
			}
			return gapSpan(firstStart, firstEnd, secondStart, secondEnd, isPrimary)
		}
		if (isPrimary) {
			return gapSpan(firstStart, firstEnd, secondStart, secondEnd, true)
		}
		return outerStart to outerEnd
	}

	// Range between the nearest ends of the two spans, or the own span when they do not separate.
	private fun gapSpan(
		firstStart: Float,
		firstEnd: Float,
		secondStart: Float,
		secondEnd: Float,
		isPrimary: Boolean,
	): Pair<Float, Float> {
		// For first [0,40] and second [60,100]: secondEnd 100 is not at most 0, but secondStart 60
		// >= 40, so the result is 40..60.
		if (isPrimary) {
			if (secondEnd <= firstStart) {
				return firstStart to secondEnd
			}
			if (secondStart >= firstEnd) {
				return firstEnd to secondStart
			}
			return firstStart to firstEnd
		}
		if (firstEnd <= secondStart) {
			return secondStart to firstEnd
		}
		if (firstStart >= secondEnd) {
			return secondEnd to firstStart
		}
		return secondStart to secondEnd
	}

	/**
	 * The id picks a palette entry by absolute value modulo the palette size. With the 17 entries,
	 * id -20 gives 20 % 17 = 3, the fourth entry.
	 */
	private fun SelectionState.colorFor(): Int {
		return colorCache.getOrPut(id) {
			PALETTE[abs(id) % PALETTE.size]
		}
	}

	/**
	 * Each RGB channel is subtracted from 255 and the result is opaque; (255, 0, 0) becomes (0,
	 * 255, 255).
	 */
	private fun Int.invertColor(): Int {
		val r = 0xFF - Color.red(this)
		val g = 0xFF - Color.green(this)
		val b = 0xFF - Color.blue(this)
		return Color.rgb(r, g, b)
	}

	private fun RectF.formatSize(): String {
		val w = LengthFormatter.formatLength(width(), displayMetrics, unitMode)
		val h = LengthFormatter.formatLength(height(), displayMetrics, unitMode)
		return "$w x $h"
	}

	/**
	 * lum is the relative luminance plus 0.05, compared as 1.05 / lum against lum / 0.05. For (0,
	 * 255, 255), L = 0.7874, giving about 1.25 against white and 16.7 against black, so black is
	 * chosen.
	 */
	private fun Int.contrastingTextColor(): Int {
		// WCAG contrast ratio against white and black.
		val lum = (Color.red(this).linearizeChannel() * 0.2126) +
				(Color.green(this).linearizeChannel() * 0.7152) +
				(Color.blue(this).linearizeChannel() * 0.0722) + 0.05
		val contrastWhite = 1.05 / lum
		val contrastBlack = lum / 0.05
		return if (contrastWhite > contrastBlack) Color.WHITE else Color.BLACK
	}

	/**
	 * Converts a 0..255 sRGB channel to linear light using the piecewise curve with its 0.03928
	 * threshold.
	 */
	private fun Int.linearizeChannel(): Double {
		val c = this / 255.0
		return if (c <= 0.03928) c / 12.92 else ((c + 0.055) / 1.055).pow(2.4)
	}

	/**
	 * Multiplies the existing alpha and truncates; 255 * 0.5 = 127.5 becomes 127.
	 */
	private fun Int.withAlpha(alpha: Float): Int {
		val a = (Color.alpha(this) * alpha).toInt()
		return Color.argb(a, Color.red(this), Color.green(this), Color.blue(this))
	}

	/**
	 * Scales by the screen density; the Int overload serves whole-dp sizes such as the stroke
	 * widths.
	 */
	private fun Context.dpToPx(dp: Float): Float = dp * resources.displayMetrics.density

	private fun Context.dpToPx(dp: Int): Float = dp * resources.displayMetrics.density

	companion object {

		private const val PRIMARY_COLOR = 0x60FFAAAA

		private const val SECONDARY_COLOR = 0x60AAAAFF

		private const val SHADE_COLOR = 0x50000000

		/**
		 * Hex literals above 0x7FFFFFFF are Long in Kotlin, so toInt() is needed to keep the ARGB
		 * bits as an Int color.
		 */
		private const val LABEL_BACKGROUND_COLOR = 0xAC000000.toInt()

		private const val TOOLTIP_BACKGROUND_COLOR = 0xB2000000.toInt()

		private const val LEFT_HANDLE_COLOR = 0xFFFF4081.toInt()

		private const val RIGHT_HANDLE_COLOR = 0xFF2979FF.toInt()

		private const val HANDLE_SIZE = 8

		/**
		 * Written as Long literals for the same reason and mapped to Int colors.
		 */
		private val PALETTE = listOf(
			0xFFF44336,
			0xFFE91E63,
			0xFF9C27B0,
			0xFF673AB7,
			0xFF3F51B5,
			0xFF2196F3,
			0xFF03A9F4,
			0xFF00BCD4,
			0xFF009688,
			0xFF4CAF50,
			0xFF8BC34A,
			0xFFCDDC39,
			0xFFFFEB3B,
			0xFFFFC107,
			0xFFFF9800,
			0xFFFF5722,
			0xFF795548,
		).map { it.toInt() }
	}

	/**
	 * onKeyUp calls onBack when the back key is released.
	 */
	interface BackKeyListener {

		fun onBack()
	}
}
