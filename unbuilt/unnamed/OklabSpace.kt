/*
 * Defines a color space whose component 0 ranges over [0,1] and whose other components range over
 * [-0.5,0.5]. h and i share one pipeline on a clamped triple: they apply fromLmsInverse, cube each
 * channel, then apply toLmsInverse. h packs rows 0 and 1 as float bits into a Long, and i returns
 * row 2. j goes the other way, through toLms, gq6.a and fromLms, before handing the result to
 * jl1.a.
 */
package unnamed

class OklabSpace(name: String, id: Int) :
    rn1(name, nl1.a.a(), id) {

    // 3x3 matrices stored column-major, together with their inverses
    companion object {
        /**
         * Column-major means entry col*3+row, so row k of a product reads m[k], m[k+3] and m[k+6],
         * as the methods below do.
         */
        private val rawToLms = floatArrayOf(
            0.818933f,
            0.032984544f,
            0.0482003f,
            0.36186674f,
            0.9293119f,
            0.26436627f,
            -0.12885971f,
            0.03614564f,
            0.6338517f,
        )
        /**
         * toLms is not rawToLms itself but the sn1.l result combining it with sn1.e of three
         * values, computed once at class load.
         */
        val toLms = sn1.l(
            rawToLms, sn1.e(
                s6.b.a().b(),
                m05.a.b().c(),
                m05.a.e().c()
            )
        )
        val fromLms = floatArrayOf(
            0.21045426f,
            1.9779985f,
            0.025904037f,
            0.7936178f,
            -2.4285922f,
            0.78277177f,
            -0.004072047f,
            0.4505937f,
            -0.80867577f,
        )
        /**
         * Both inverses are computed once at class load. h and i read only these inverses, while j
         * reads only the forward toLms and fromLms.
         */
        val toLmsInverse = sn1.k(toLms)
        val fromLmsInverse = sn1.k(fromLms)
    }

    override fun d(component: Int): Float {
        // Lower bound per component; any index past 2 shares the a/b bound, and c mirrors this
        // with the upper bounds that h and i clamp to.
        return when (component) {
            0 -> 0f  // L component
            1 -> -.5f // a component
            2 -> -.5f // b component
            else -> -.5f
        }
    }

    override fun c(component: Int): Float {
        return when (component) {
            0 -> 1f  // L component
            1 -> .5f  // a component
            2 -> .5f  // b component
            else -> .5f
        }
    }

    /**
     * Inputs are clamped to the ranges from d and c first, so L=1.4, a=-0.7, b=0.2 is treated as
     * 1, -0.5, 0.2.
     */
    override fun h(r: Float, g: Float, b: Float): Long {
        val clampedL = if (r < 0) 0f else if (r > 1) 1f else r
        val clampedA = if (g < -.5f) -.5f else if (g > .5f) .5f else g
        val clampedB = if (b < -.5f) -.5f else if (b > .5f) .5f else b

        // Convert Oklab to LMS
        val l = fromLmsInverse[0] * clampedL + fromLmsInverse[3] * clampedA + fromLmsInverse[6] * clampedB
        val m = fromLmsInverse[1] * clampedL + fromLmsInverse[4] * clampedA + fromLmsInverse[7] * clampedB
        val s = fromLmsInverse[2] * clampedL + fromLmsInverse[5] * clampedA + fromLmsInverse[8] * clampedB

        // Cube to get linear LMS
        val lCubed = l * l * l
        val mCubed = m * m * m
        val sCubed = s * s * s

        val x = toLmsInverse[0] * lCubed + toLmsInverse[3] * mCubed + toLmsInverse[6] * sCubed
        // When y is packed below, its bits are masked because toLong sign-extends: raw bits
        // 0x80000000 (-0f) would otherwise become 0xFFFFFFFF80000000 and overwrite x in the high
        // half.
        val y = toLmsInverse[1] * lCubed + toLmsInverse[4] * mCubed + toLmsInverse[7] * sCubed

        // Pack x into the high and y into the low 32 bits
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
    }

    /**
     * Repeats h's clamping, inversion and cubing inline, then returns row 2 of toLmsInverse, the
     * value h leaves out of its Long.
     */
    override fun i(r: Float, g: Float, b: Float): Float {
        // Convert Oklab to LMS
        val l = fromLmsInverse[0] * (if (r < 0) 0f else if (r > 1) 1f else r) + fromLmsInverse[3] * (if (g < -.5f) -.5f else if (g > .5f) .5f else g) + fromLmsInverse[6] * (if (b < -.5f) -.5f else if (b > .5f) .5f else b)
        val m: Float = fromLmsInverse[1] * (if (r < 0) 0f else if (r > 1) 1f else r) + fromLmsInverse[4] * (if (g < -.5f) -.5f else if (g > .5f) .5f else g) + fromLmsInverse[7] * (if (b < -.5f) -.5f else if (b > .5f) .5f else b)
        val s: Float = fromLmsInverse[2] * (if (r < 0) 0f else if (r > 1) 1f else r) + fromLmsInverse[5] * (if (g < -.5f) -.5f else if (g > .5f) .5f else g) + fromLmsInverse[8] * (if (b < -.5f) -.5f else if (b > .5f) .5f else b)

        // Cube to get linear LMS
        val lCubed = l * l * l
        val mCubed = m * m * m
        val sCubed = s * s * s

        return toLmsInverse[2] * lCubed + toLmsInverse[5] * mCubed + toLmsInverse[8] * sCubed
    }


    override fun j(r: Float, g: Float, b: Float, a: Float, colorSpace: rn1): Long {
        // Forward path: the inputs are not clamped and pass through toLms, then gq6.a per channel,
        // then fromLms; alpha is not touched until jl1.a.
        val l = toLms[0] * r + toLms[3] * g + toLms[6] * b
        val m = toLms[1] * r + toLms[4] * g + toLms[7] * b
        val s = toLms[2] * r + toLms[5] * g + toLms[8] * b

        val L = gq6.a(l)
        val mAxis = gq6.a(m)
        val S = gq6.a(s)

        val fromR: Float = fromLms[0] * L + fromLms[3] * mAxis + fromLms[6] * S
        val fromG: Float = fromLms[1] * L + fromLms[4] * mAxis + fromLms[7] * S
        val fromB: Float = fromLms[2] * L + fromLms[5] * mAxis + fromLms[8] * S
        // Alpha and colorSpace go straight to jl1.a together with the three results.
        return jl1.a(fromR, fromG, fromB, a, colorSpace)
    }
}
