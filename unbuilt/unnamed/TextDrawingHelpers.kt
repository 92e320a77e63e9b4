/*
 * Companion-object helpers that connect a measurement request to result callbacks and paint ranges
 * of a layout result onto a canvas. createMeasureRequest starts the request through measurer.d and
 * gives it a callback that, through deliverLines and processGiven, turns each delivered list into
 * a value passed to both the request and onResult. drawSelection paints at most one of three
 * ranges, checked in a fixed order, and then draws the layout result itself. layoutWithSize
 * unpacks a size packed into one Long, and the class keeps no state of its own.
 */
package unnamed

abstract class TextDrawingHelpers {

    companion object {

        /**
         * Forwards to processGiven with the arguments reordered, so that createMeasureRequest's
         * callback can pass its captured values straight through.
         */
        fun deliverLines(state: vk3, onResult: (jlb) -> Unit, request: emb?, given: List<*>) {
            processGiven(given, state, onResult, request)
        }

        fun createTextLayout(input: lhb): rk5 = rk5.b(aib.b(input.j(), input.a(), input.b()))

        /**
         * The two ends are mapped through text.a().b and then ordered, so a reversed range works
         * too; if they map to 7 and 3, the span 3..7 gets the tpa style, and text.a() is carried
         * over unchanged.
         */
        fun applyHighlight(range: Long, text: yyb): yyb {
            val start = text.a().b(eob.n(range))
            val end = text.a().b(eob.i(range))
            val min = Math.min(start, end)
            val max = Math.max(start, end)
            val builder = mm.b(text.b())
            builder.a(tpa(textDecoration = jhb.b.d()), min, max)
            return yyb(builder.o(), text.a())
        }

        /**
         * The branches are exclusive. primaryRange is painted in selColor when eob.h is false for
         * it, otherwise secondaryRange in a color derived from the layout's text color, otherwise
         * value.i() in selColor. bob.a.a draws the layout in every case, after any range.
         */
        fun drawSelection(canvas: qy0, value: jlb, primaryRange: Long, secondaryRange: Long, pos: lt7, layoutResult: rmb, paint: o58, selColor: Long) {
            if (!eob.h(primaryRange)) {
                paint.t(selColor)
                drawSelectionRange(canvas, primaryRange, pos, layoutResult, paint)
            } else if (!eob.h(secondaryRange)) {
                val boxedColor = hl1.h(layoutResult.l().i().h())
                // 16L is the unspecified color value
                val textColor: hl1? = if (boxedColor.v() == 16L) null else boxedColor
                val baseColor = textColor?.v() ?: hl1.b.a()
                // The derived color is baseColor with its hl1.o component scaled by 0.2; for
                // example, 1.0 becomes 0.2.
                paint.t(hl1.l(baseColor, hl1.o(baseColor) * 0.2F))
                drawSelectionRange(canvas, secondaryRange, pos, layoutResult, paint)
            } else if (!eob.h(value.i())) {
                paint.t(selColor)
                drawSelectionRange(canvas, value.i(), pos, layoutResult, paint)
            }
            bob.a.a(canvas, layoutResult)
        }

        fun drawSelectionRange(canvas: qy0, range: Long, pos: lt7, layoutResult: rmb, paint: o58) {
            val start = pos.b(eob.l(range))
            val end = pos.b(eob.k(range))
            // When both ends map to the same offset, nothing is drawn.
            if (start != end) {
                canvas.h(layoutResult.z(start, end), paint)
            }
        }

        fun layoutWithSize(input: lhb, constraints: Long, layoutDirection: pz5, previousResult: rmb?): Triple<Int, Int, rmb> {
            val result = input.l(constraints, layoutDirection, previousResult)
            // B() packs two Ints into one Long, with the upper 32 bits returned first; for
            // example, 0x0000006400000032 gives (100, 50).
            return Triple((result.B() shr 32).toInt(), (result.B() and 0xFFFFFFFFL).toInt(), result)
        }

        fun updateTextMeasure(state: jlb, input: lhb, layoutResult: rmb, decoration: nz5, request: emb, selectable: Boolean, layout: lt7) {
            // When selectable is false, the request is left untouched.
            if (!selectable) return
            request.c(aib.c(layoutResult, decoration, layout.b(eob.k(state.i())), { createTextLayout(input) }))
        }

        fun startMeasure(measurer: ylb, state: jlb, measureState: vk3, constraints: y15, onResult: (jlb) -> Unit, onError: (Any) -> Unit): emb = createMeasureRequest(measurer, state, measureState, constraints, onResult, onError)

        fun createMeasureRequest(measurer: ylb, state: jlb, measureState: vk3, constraints: y15, onResult: (jlb) -> Unit, onError: (Any) -> Unit): emb {
            var myRequest: emb? = null
            // myRequest is assigned only after measurer.d returns, so a callback fired during d
            // sees null and processGiven skips the request.d call.
            val request = measurer.d(state, constraints, { given -> deliverLines(measureState, onResult, myRequest, given) }, onError)
            myRequest = request
            return request
        }

        fun notifyCompleted(request: emb, state: vk3, onResult: (jlb) -> Unit) {
            // onResult receives the new value with composition set to null before request.a()
            // runs.
            onResult(state.g().e(composition = null))
            request.a()
        }

        fun processGiven(given: List<*>, state: vk3, onResult: (jlb) -> Unit, request: emb?) {
            // The value built from given goes to the request first, when there is one, and then to
            // onResult.
            val partial = state.b(given)
            request?.d(null, partial)
            onResult(partial)
        }

        fun reportOffset(position: Long, source: smb, state: vk3, layout: lt7, onResult: (jlb) -> Unit) {
            // The position is mapped through source.e and then layout.a, and the resulting offset
            // is passed to gob.a to build the selection given to onResult.
            val offset = layout.a(source.e(position))
            onResult(state.g().e(selection = gob.a(offset)))
        }

        fun applyCursorShape(request: emb, input: jlb, layout: lt7, source: smb) {
            val textCoordinates = source.c()
            if (textCoordinates == null) return
            // request.e is not called when source.c() is null, when its e() is false, or when
            // source.b() is null; the lambda checks e() again when it runs rather than relying on
            // this check.
            if (!textCoordinates.e()) return
            val boxCoordinates = source.b()
            if (boxCoordinates == null) return
            request.e(input, layout, source.f(), { matrix: kq6 ->
                if (textCoordinates.e()) {
                    oz5.e(textCoordinates).N(textCoordinates, matrix)
                }
            }, b3a.p(textCoordinates), textCoordinates.i0(boxCoordinates, false))
        }
    }
}
