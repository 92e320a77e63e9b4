/*
 * Renders each completion entry as a row with a coloured kind badge, a label, a signature line and
 * a doc line. The entry's description is split by parseLabel. parseLabel may also read a group
 * header into groupName, and that prefix, or the shared defaultPrefix when no header is given, is
 * drawn bold and in the accent colour wherever a text starts with it. getView must reset groupName
 * before calling parseLabel, because the field carries state between the two calls and from one
 * row to the next.
 */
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
import io.github.rosemoe.sora.lang.completion.CompletionItem
import io.github.rosemoe.sora.lang.completion.CompletionItemKind
import io.github.rosemoe.sora.widget.component.EditorCompletionAdapter
import me.yun.lspilot.R

// Adapts completion items for display, highlighting the matching prefix.
// Rich formatting with styled kind badges and color-coded details.
class CompletionAdapter : EditorCompletionAdapter() {

    companion object {
        /**
         * Lives in the companion, so one value is shared by every adapter instance; used as the
         * match prefix for any row whose description has no group header.
         */
        var defaultPrefix: String = ""

        /** CompletionItem.kind is protected and has no getter, so it is read reflectively. */
        private val kindField = CompletionItem::class.java.getDeclaredField("kind").apply { isAccessible = true }

        /** Kind to short letter + color swatch mapping. */
        private fun styleOf(k: CompletionItemKind): Pair<String, Int> = when (k) {
            // Letters repeat across kinds (Method, Constructor and Module all show "M"), so a
            // badge does not identify a kind on its own; kinds not listed, including the
            // Identifier fallback for a null kind, get "?".
            CompletionItemKind.Class         -> "C" to -0x193e88
            CompletionItemKind.Interface     -> "I" to -0xa8493e
            CompletionItemKind.Enum          -> "E" to -0x265f9a
            CompletionItemKind.Method        -> "M" to -0x7d5501
            CompletionItemKind.Function      -> "F" to -0x7d5501
            CompletionItemKind.Constructor   -> "M" to -0x7d5501
            CompletionItemKind.Field         -> "F" to -0x9e5011
            CompletionItemKind.Variable      -> "v" to -0xa3301a
            CompletionItemKind.Keyword       -> "K" to -0x328120
            CompletionItemKind.Snippet       -> "{}" to -0x673686
            CompletionItemKind.Property      -> "P" to -0x31430c
            CompletionItemKind.Constant      -> "C" to -0x193e88
            CompletionItemKind.TypeParameter -> "T" to -0x193e88
            CompletionItemKind.Module        -> "M" to -0x7a331b
            CompletionItemKind.EnumMember    -> "E" to -0x265f9a
            CompletionItemKind.Struct        -> "S" to -0x31430c
            CompletionItemKind.Operator      -> "O" to -0x15544a
            CompletionItemKind.Text          -> "T" to -0x544943
            CompletionItemKind.Value         -> "V" to -0x193e88
            CompletionItemKind.Reference     -> "R" to -0x544943
            CompletionItemKind.File          -> "F" to -0x544943
            CompletionItemKind.Folder        -> "D" to -0x544943
            CompletionItemKind.Unit          -> "U" to -0x544943
            CompletionItemKind.Color         -> "#" to -0xb4d42
            CompletionItemKind.Event         -> "E" to -0x544943
            CompletionItemKind.User          -> "U" to -0x544943
            CompletionItemKind.Issue         -> "!" to -0xac90
            else                     -> "?" to -0x544943
        }
    }

    /**
     * Written only by parseLabel and cleared at the start of each getView, so after a bind it
     * holds the header of that row alone.
     */
    var groupName: String = ""

    /**
     * Converts 48 dp to pixels and truncates, for example a density of 2.625 gives 126.
     */
    override fun getItemHeight(): Int = (48 * context.resources.displayMetrics.density).toInt()

    override fun getView(
        position: Int, convertView: View?, parent: ViewGroup, selected: Boolean
    ): View {
        // A recycled row keeps its old texts, visibility and background, so every branch below
        // overwrites each of them.
        val v = convertView ?: LayoutInflater.from(context).inflate(R.layout.completion_item, parent, false)
        val item = getItem(position)

        // ── Kind badge: styled icon (bold letter + colored background) ──
        val kindView = v.requireViewById<TextView>(R.id.completion_item_kind)
        val kind = kindField.get(item) as CompletionItemKind? ?: CompletionItemKind.Identifier
        val (kindLabel, kindColor) = styleOf(kind)
        kindView.text = kindLabel
        // Set badge background color with rounded corners
        val kindBg = kindView.background as? GradientDrawable
            ?: GradientDrawable().also { kindView.background = it }
        // Shape and radii are set on every bind because the drawable may have just been created;
        // the eight radii are x/y pairs for the four corners, in pixels.
        kindBg.shape = GradientDrawable.RECTANGLE
        kindBg.cornerRadii = floatArrayOf(6f, 6f, 6f, 6f, 6f, 6f, 6f, 6f)
        // Keeps the badge colour's RGB and swaps in a fixed alpha, so 0xFFRRGGBB becomes
        // 0x33RRGGBB.
        kindBg.setColor((kindColor and 0x00FFFFFF) or 0x33000000) // 20% opacity fill
        kindView.setTextColor(kindColor)

        // ── Color palette for highlighting ──
        val colorPrimary = getThemeColor(67)          // matched prefix
        val colorOnSurface = getThemeColor(42)        // label
        val colorOnSurfaceVariant = getThemeColor(43) // signature and documentation

        val rawDetail = item.desc?.toString() ?: ""
        // Must come before parseLabel; otherwise a row without a header would inherit the previous
        // row's group.
        groupName = ""
        val (paramsRaw, docRaw) = parseLabel(rawDetail)
        val stripped = paramsRaw
        val doc = docRaw
        val matchPrefix = groupName.ifEmpty { defaultPrefix }

        val labelView = v.requireViewById<TextView>(R.id.completion_item_label)
        val labelText = item.label?.toString() ?: ""

        // Highlight matching prefix
        if (matchPrefix.isNotEmpty() && labelText.startsWith(matchPrefix, ignoreCase = true)) {
            // The match ignores case, but the span covers the label's own characters, so
            // "getValue" with prefix "GET" shows "get" highlighted in its original case.
            labelView.text = highlightMatch(labelText, matchPrefix, colorOnSurface, colorPrimary)
        } else {
            labelView.text = labelText
        }
        // The colour applies to the whole text, while the span still overrides it for the prefix.
        labelView.setTextColor(colorOnSurface)

        // ── Detail: signature + doc ──
        val tvSig = v.requireViewById<TextView>(R.id.completion_item_sig)
        val tvDoc = v.requireViewById<TextView>(R.id.completion_item_doc)
        // Both lines are shown when either one has content, so an empty signature or doc still
        // takes a visible row with no text.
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
            // GONE rather than INVISIBLE, so the row collapses to the label when there is no
            // detail.
            tvSig.visibility = View.GONE
            tvDoc.visibility = View.GONE
        }
        tvSig.setTextColor(colorOnSurfaceVariant)
        tvDoc.setTextColor(colorOnSurfaceVariant)

        // ── Highlight the selected row ──
        v.setBackgroundColor(
            if (selected) getThemeColor(44)
            else Color.TRANSPARENT
        )

        // Records which item this recycled view last showed.
        v.tag = position
        return v
    }

    /**
     * Returns a plain, unstyled spannable when the prefix is empty or does not start the text.
     * Otherwise a colour span and a bold span cover characters [0, prefix.length).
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
                return parseLabel(label.substring(nullIdx + 1))
            }
        }
        if (label.isEmpty()) return "" to ""

        // Splits at the first '|' and trims both sides, so "foo(a) | does x" gives ("foo(a)",
        // "does x").
        val idx = label.indexOf('|')
        if (idx >= 0) {
            return label.substring(0, idx).trim() to label.substring(idx + 1).trim()
        }
        // Text that starts with "(" or ": " goes to the doc side with an empty signature, so ":
        // Int" gives ("", "Int"); anything else is treated wholly as the signature.
        if (label.startsWith("(")) return "" to label
        if (label.startsWith(": ")) return "" to label.removePrefix(": ")
        return label to ""
    }
}
