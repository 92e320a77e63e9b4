/*
 * Keeps a checked flag and a callback, and gives the base class an action that calls the callback
 * with the negated flag. update stores checked and calls d5a.d only when the flag changes,
 * replaces the callback, then passes toggleAction to S3. h3 writes the flag into the receiver.
 */
package unnamed

internal class SwitchPreference(
    var checked: Boolean,
    state: zb7,
    info: fa5,
    enabled: Boolean,
    visible: Boolean,
    options: ei9,
    var onCheckedChange: Function1<Boolean, Unit>,
) : dc1(
    state, info, enabled, visible, null, options,
    { onCheckedChange(!checked) }
) {
    // 读取当前属性，更新后仍使用最新的状态与回调
    val toggleAction: () -> Unit = {
        this.onCheckedChange(!this.checked)
    }

    fun update(
        checked: Boolean,
        state: zb7,
        info: fa5,
        enabled: Boolean,
        visible: Boolean,
        options: ei9,
        onCheckedChange: Function1<Boolean, Unit>
    ) {
        if (this.checked != checked) {
            this.checked = checked
            d5a.d(this)
        }
        this.onCheckedChange = onCheckedChange
        // toggleAction reads the fields when it runs, so it uses the checked value and callback
        // just stored.
        val toggleAction = this.toggleAction

        super.S3(state, info, enabled, visible, null, options, toggleAction)

    }

    override fun h3(receiver: q5a) {
        o5a.w0(receiver, ztb.a(this.checked))
        o5a.V(receiver, nj2.a_4.b())
        val currentValue = b34.a(a34.a_4, this.checked)
        if (currentValue != null) {
            o5a.a0(receiver, currentValue)
        }
        o5a.t(receiver, null, { value: a34 ->
            value.b()?.let { v ->
                o5a.w0(receiver, ztb.a(v))
                // The handler answers true only when b() returns a value, and false otherwise.
                true
            } ?: false
        })
    }
}
