/*
 * Implements a QuickFixContent popup body with a brief and a detail message, a quick-fix panel and
 * a more-actions entry. attach must run before createView, because createView reads window.editor.
 * createView must run before measure, applyTheme or update, because they touch the lateinit views
 * it assigns. measure sizes the quick-fix panel first and gives the message panel the height that
 * is left. Hover events on the root set hovered, and dismiss clears hovered and active and closes
 * any open PopupMenu.
 */
package unnamed

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import kotlin.math.max

class QuickFixMessage : QuickFixContent {
    lateinit var window: AnchoredPopup

    override fun attach(popupHost: AnchoredPopup) {
        window = popupHost
    }

    /**
     * Returns (width, height), with both panels measured under AT_MOST specs.
     */
    override fun measure(availableWidth: Int, availableHeight: Int): Pair<Int, Int> {
        val wSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST)
        val hSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST)
        // qfk is the quick-fix panel's height and qfw its width, and a hidden panel counts as 0 to
        // 0.
        val (qfk, qfw) = if (quickfixPanel.visibility == View.VISIBLE) {
            quickfixPanel.measure(wSpec, hSpec)
            quickfixPanel.measuredHeight to quickfixPanel.measuredWidth.coerceAtMost(availableWidth)
        } else 0 to 0

        // With 300 available and a 120-tall quick-fix panel, the message gets 180. If the
        // quick-fix panel takes 300 or more, the message still gets 1.
        val messageHeight = (availableHeight - qfk).coerceAtLeast(1)
        val lp = messagePanel.layoutParams
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        messagePanel.layoutParams = lp

        messagePanel.measure(wSpec, MeasureSpec.makeMeasureSpec(messageHeight, MeasureSpec.AT_MOST))
        // Pins the layout height to the measured height, capped at messageHeight, so layout uses
        // the same height that is counted in the returned total.
        lp.height = messagePanel.measuredHeight.coerceAtMost(messageHeight)

        messagePanel.layoutParams = lp

        // Width is the wider of the two panels, each capped at availableWidth. Height is, for
        // example, 120 + 180 = 300.
        return max(qfw, messagePanel.measuredWidth.coerceAtMost(availableWidth)) to (qfk + lp.height)
    }

    override var hovered: Boolean = false
    override var active: Boolean = false

    lateinit var root: View

    lateinit var briefMessageText: TextView
    lateinit var detailMessageText: TextView
    lateinit var quickfixText: TextView
    lateinit var moreActionText: TextView

    lateinit var messagePanel: ViewGroup
    lateinit var quickfixPanel: ViewGroup

    var popup: PopupMenu? = null

    override fun createView(inflater: LayoutInflater): View {
        val context = window.editor.context

        root = inflater.inflate(LayoutIds.quickMessage, null)
        root.clipToOutline = true
        // Both hover cases return false, so the event is not consumed and other handlers still
        // receive it.
        root.setOnGenericMotionListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    hovered = true
                    false
                }

                MotionEvent.ACTION_HOVER_EXIT -> {
                    hovered = false
                    false
                }

                else -> false
            }
        }

        briefMessageText = root.findViewById(ViewIds.briefMessageText)
        detailMessageText = root.findViewById(ViewIds.detailMessageText)
        quickfixText = root.findViewById(ViewIds.quickfixText)
        moreActionText = root.findViewById(ViewIds.moreActionText)
        messagePanel = root.findViewById(ViewIds.messagePanel)
        quickfixPanel = root.findViewById(ViewIds.quickfixPanel)

        quickfixText.setOnClickListener {
        }

        moreActionText.text = StringResolver2.resolveId(StringIds.moreActions)
        moreActionText.setOnClickListener {
        }

        return root
    }

    /**
     * Index 53 colors the background, 54 and 55 the two message texts, and 56 both action texts.
     * The corner radius is 5 times editor.dpUnit.
     */
    override fun applyTheme(colors: ThemeColors2) {
        val editor = window.editor
        briefMessageText.setTextColor(colors.getColor(54))
        detailMessageText.setTextColor(colors.getColor(55))
        quickfixText.setTextColor(colors.getColor(56))
        moreActionText.setTextColor(colors.getColor(56))
        root.background = GradientDrawable().apply {
            cornerRadius = 5 * editor.dpUnit
            setColor(colors.getColor(53))
        }
    }

    override fun bind(message: MessageData, key: SortKey) {
        super.bind(message, key)
    }

    /**
     * Because the quick-fix panel is left GONE, the next measure reserves no height for it.
     */
    override fun update(message: MessageData) {
        detailMessageText.visibility = View.GONE
        briefMessageText.text = ""
        quickfixPanel.visibility = View.GONE
        moreActionText.visibility = View.GONE
        popup?.dismiss()
    }


    override fun onPositionChanged(screenX: Float, screenY: Float) {
        super.onPositionChanged(screenX, screenY)
    }

    override fun dismiss() {
        hovered = false
        active = false
        popup?.dismiss()
    }
}
