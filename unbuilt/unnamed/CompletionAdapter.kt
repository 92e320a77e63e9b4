package unnamed

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

// Adapts completion items for display, highlighting the matching prefix.
// Rich formatting with styled kind badges and color-coded details.
class CompletionAdapter : BaseListAdapter() {

    companion object {
        var defaultPrefix: String = ""

        /** Kind to short letter + color swatch mapping. */
        private fun styleOf(k: SymbolKind): Pair<String, Int> = when (k) {
            // Letters are not unique. Class and Constant get the same letter and the same color.
            SymbolKind.Class         -> "C" to -0x193e88
            SymbolKind.Interface     -> "I" to -0xa8493e
            SymbolKind.Enum          -> "E" to -0x265f9a
            SymbolKind.Method        -> "M" to -0x7d5501
            SymbolKind.Function      -> "F" to -0x7d5501
            SymbolKind.Constructor   -> "M" to -0x7d5501
            SymbolKind.Field         -> "F" to -0x9e5011
            SymbolKind.Variable      -> "v" to -0xa3301a
            SymbolKind.Keyword       -> "K" to -0x328120
            SymbolKind.Snippet       -> "{}" to -0x673686
            SymbolKind.Property      -> "P" to -0x31430c
            SymbolKind.Constant      -> "C" to -0x193e88
            SymbolKind.TypeParameter -> "T" to -0x193e88
            SymbolKind.Module        -> "M" to -0x7a331b
            SymbolKind.EnumMember    -> "E" to -0x265f9a
            SymbolKind.Struct        -> "S" to -0x31430c
            SymbolKind.Operator      -> "O" to -0x15544a
            SymbolKind.Text          -> "T" to -0x544943
            SymbolKind.Value         -> "V" to -0x193e88
            SymbolKind.Reference     -> "R" to -0x544943
            SymbolKind.File          -> "F" to -0x544943
            SymbolKind.Folder        -> "D" to -0x544943
            SymbolKind.Unit          -> "U" to -0x544943
            SymbolKind.Color         -> "#" to -0xb4d42
            SymbolKind.Event         -> "E" to -0x544943
            SymbolKind.User          -> "U" to -0x544943
            SymbolKind.Issue         -> "!" to -0xac90
            else                     -> "?" to -0x544943
        }
    }

    /**
     * Written only as a side effect of parseLabel when a header is present, so getView clears it
     * before each parse to avoid reusing a previous row's group.
     */
    var groupName: String = ""

    /**
     * 48 dp in pixels, truncated. For example, a density of 2.75 gives 132.
     */
    override val itemHeight: Int
        get() = (48 * context.resources.displayMetrics.density).toInt()

    override fun getView(
        position: Int, convertView: View?, parent: ViewGroup, selected: Boolean
    ): View {
        // Recycled views keep earlier state, so every property set below is assigned on every
        // path, including both visibility branches and all text colors.
        val v = convertView ?: LayoutInflater.from(context).inflate(LayoutIds.completion_item, parent, false)
        val item = getItem(position)

        // ── Kind badge: styled icon (bold letter + colored background) ──
        val kindView = v.findViewById<TextView>(ViewIds.completion_item_kind)
        // Items without a kind fall back to Identifier, which styleOf has no case for, so it gets
        // the "?" badge.
        val kind = item.kind ?: SymbolKind.Identifier
        val (kindLabel, kindColor) = styleOf(kind)
        kindView.text = kindLabel
        // Set badge background color with rounded corners
        val kindBg = kindView.background as? GradientDrawable
            ?: GradientDrawable().also { kindView.background = it }
        // The badge's own GradientDrawable is reused, or a new one is installed when the
        // background is anything else. Shape and radii are reset either way, since a recycled view
        // may carry any earlier state.
        kindBg.shape = GradientDrawable.RECTANGLE
        kindBg.cornerRadii = floatArrayOf(6f, 6f, 6f, 6f, 6f, 6f, 6f, 6f)
        // Keeps the RGB of kindColor and replaces whatever alpha it had with 0x33, while the text
        // below uses kindColor unchanged.
        kindBg.setColor((kindColor and 0x00FFFFFF) or 0x33000000) // 20% opacity fill
        kindView.setTextColor(kindColor)

        // ── Color palette for highlighting ──
        val colorPrimary = themeColor(67)          // matched prefix
        val colorOnSurface = themeColor(42)        // label
        val colorOnSurfaceVariant = themeColor(43) // signature and documentation

        val rawDetail = item.detail?.toString() ?: ""
        groupName = ""
        val (paramsRaw, docRaw) = parseLabel(rawDetail)
        val stripped = paramsRaw
        val doc = docRaw
        // A group taken from the header wins over defaultPrefix. If both are empty, nothing is
        // highlighted.
        val matchPrefix = groupName.ifEmpty { defaultPrefix }

        val labelView = v.findViewById<TextView>(ViewIds.completion_item_label)
        val labelText = item.label?.toString() ?: ""

        // Highlight matching prefix
        if (matchPrefix.isNotEmpty() && labelText.startsWith(matchPrefix, ignoreCase = true)) {
            labelView.text = highlightMatch(labelText, matchPrefix, colorOnSurface, colorPrimary)
        } else {
            labelView.text = labelText
        }
        labelView.setTextColor(colorOnSurface)

        // ── Detail: signature + doc ──
        val tvSig = v.findViewById<TextView>(ViewIds.completion_item_sig)
        val tvDoc = v.findViewById<TextView>(ViewIds.completion_item_doc)
        // Both views are shown together even when only one has text, so the other is shown with
        // empty text.
        if (stripped.isNotEmpty() || doc.isNotEmpty()) {
            tvSig.visibility = View.VISIBLE
            tvDoc.visibility = View.VISIBLE
            if (matchPrefix.isNotEmpty() && stripped.startsWith(matchPrefix, ignoreCase = true)) {
                tvSig.text = highlightMatch(stripped, matchPrefix, colorOnSurfaceVariant, colorPrimary)
            } else {
                tvSig.text = stripped
            }
            if (matchPrefix.isNotEmpty() && doc.startsWith(matchPrefix, ignoreCase = true)) {
                tvDoc.text = highlightMatch(doc, matchPrefix, colorOnSurfaceVariant, colorPrimary)
            } else {
                tvDoc.text = doc
            }
        } else {
            tvSig.visibility = View.GONE
            tvDoc.visibility = View.GONE
        }
        tvSig.setTextColor(colorOnSurfaceVariant)
        tvDoc.setTextColor(colorOnSurfaceVariant)

        // ── Highlight the selected row ──
        v.setBackgroundColor(
            if (selected) themeColor(44)
            else Color.TRANSPARENT
        )

        v.tag = position
        return v
    }

    /**
     * Only the first prefix.length characters are colored and bolded, and only on a
     * case-insensitive start match. For example, "toString" with prefix "TO" highlights indices 0
     * to 1.
     */
    fun highlightMatch(text: String, prefix: String, baseColor: Int, matchColor: Int): SpannableString {
        val spannable = SpannableString(text)
        if (prefix.isNotEmpty() && text.startsWith(prefix, ignoreCase = true)) {
            spannable.setSpan(ForegroundColorSpan(matchColor), 0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Splits the detail string into signature+docstring.
     * A leading "\u0001<group>\u0000" header is stored in [groupName] and stripped first.
     */
    fun parseLabel(label: String): Pair<String, String> {
        if (label.startsWith("\u0001")) {
            val nullIdx = label.indexOf('\u0000')
            if (nullIdx > 0) {
                groupName = label.substring(1, nullIdx)
                // Recurses on the rest, so stacked headers are all consumed and the last group
                // wins.
                return parseLabel(label.substring(nullIdx + 1))
            }
        }
        if (label.isEmpty()) return "" to ""

        // Splits at the first '|' only, so "foo(a: Int) | Returns x | y" gives ("foo(a: Int)",
        // "Returns x | y").
        val idx = label.indexOf('|')
        if (idx >= 0) {
            return label.substring(0, idx).trim() to label.substring(idx + 1).trim()
        }
        // Without '|', text starting with "(" goes whole to the doc, text starting with ": " goes
        // to the doc with that prefix removed, and anything else is the signature.
        if (label.startsWith("(")) return "" to label
        if (label.startsWith(": ")) return "" to label.removePrefix(": ")
        return label to ""
    }
}
