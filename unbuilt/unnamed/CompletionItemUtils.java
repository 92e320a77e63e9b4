/*
 * Filters, scores, sorts and highlights code-completion entries against the text typed before the
 * cursor. filterCompletionItems2 runs each entry's filter text or label through a fuzzy matcher,
 * drops entries that don't match, and stores the score in a FuzzyMatchTag on the entry's extra
 * field. The comparator from comparator() then orders entries with snippets last and best score
 * first, using sortText, label and kind as tie-breaks. applyHighlight reads the same tags to color
 * the matched characters of each label.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public abstract class CompletionItemUtils {
    public static int compare(CompletionEntry first, CompletionEntry second) {
        first.getClass();
        second.getClass();
        return compareWithKind(first, second);
    }

    /**
     * Lines longer than 2000 characters go to FuzzyMatcher.matchForLongText and shorter ones to
     * FuzzyMatcher.match; all other arguments pass through unchanged.
     */
    public static FuzzyScore fuzzyMatch(LineText text, String str, String str2, int i, String str3, String str4, int i2, FuzzyOptions options) {
        str.getClass();
        str2.getClass();
        str3.getClass();
        str4.getClass();
        return text.length() > 2000 ? FuzzyMatcher.matchForLongText(str, str2, i, str3, str4, i2, options) : FuzzyMatcher.match(str, str2, i, str3, str4, i2, options);
    }

    /**
     * Null becomes a single space rather than null, so the compareTo calls in compareItems never
     * see null; non-String sequences are converted with toString.
     */
    public static final String toStringSafe(CharSequence charSequence) {
        if (charSequence == null) {
            return " ";
        }
        String str = charSequence instanceof String ? (String) charSequence : null;
        String obj = str;
        if (str == null) {
            return charSequence.toString();
        }
        return obj;
    }

    /**
     * Both returned comparators sort with compareWithKind. A non-empty collection is first checked
     * so that its first entry's extra is either null or a FuzzyMatchTag, the tag
     * filterCompletionItems2 attaches; only that first entry is checked.
     */
    public static final Comparator comparator(Collection collection) {
        collection.getClass();
        if (collection.isEmpty()) {
            return new Comparator() {
                @Override
                public final int compare(Object obj, Object obj2) {
                    return CompletionItemUtils.compare((CompletionEntry) obj, (CompletionEntry) obj2);
                }
            };
        }
        CompletionEntry firstEntry = (CompletionEntry) CollectionsKt.first((Iterable) collection);
        if (firstEntry.extra != null && !(firstEntry.extra instanceof FuzzyMatchTag)) {
            Errors3.fail("The completionItemList must run through the filterCompletionItems() method first");
            return null;
        }
        return new Comparator() {
            @Override
            public final int compare(Object obj, Object obj2) {
                return CompletionItemUtils.compare((CompletionEntry) obj, (CompletionEntry) obj2);
            }
        };
    }

    /**
     * Higher fuzzy score sorts first, and entries without a tag count as 0. Ties fall to sortText
     * ascending, then label ascending, then kind value descending. For example, with equal scores,
     * texts and labels, kind values 3 and 5 return 5 - 3 = 2, so the entry with kind 5 comes
     * first.
     */
    public static final int compareItems(CompletionEntry first, CompletionEntry second) {
        first.getClass();
        second.getClass();
        Object obj = first.extra;
        int i = 0;
        FuzzyMatchTag firstTag = obj instanceof FuzzyMatchTag ? (FuzzyMatchTag) obj : null;
        FuzzyScore firstResult = firstTag != null ? firstTag.getResult() : null;
        int firstScore = firstResult != null ? firstResult.getScore() : 0;
        Object obj2 = second.extra;
        FuzzyMatchTag secondTag = obj2 instanceof FuzzyMatchTag ? (FuzzyMatchTag) obj2 : null;
        FuzzyScore secondResult = secondTag != null ? secondTag.getResult() : null;
        int secondScore = secondResult != null ? secondResult.getScore() : 0;
        if (firstScore < secondScore) {
            return 1;
        }
        if (firstScore > secondScore) {
            return -1;
        }
        String firstSortText = toStringSafe(first.sortText);
        String secondSortText = toStringSafe(second.sortText);
        if (firstSortText.compareTo(secondSortText) < 0) {
            return -1;
        }
        if (firstSortText.compareTo(secondSortText) > 0) {
            return 1;
        }
        String firstLabel = toStringSafe(first.label);
        String secondLabel = toStringSafe(second.label);
        if (firstLabel.compareTo(secondLabel) < 0) {
            return -1;
        }
        if (firstLabel.compareTo(secondLabel) > 0) {
            return 1;
        }
        CompletionEntryKind secondKind = second.kind;
        int value = secondKind != null ? secondKind.getValue() : 0;
        CompletionEntryKind firstKind = first.kind;
        if (firstKind != null) {
            i = firstKind.getValue();
        }
        return value - i;
    }

    /**
     * Returns a new list of the entries whose prefix matches, in input order. A matched entry with
     * a non-zero prefix length gets its extra replaced by a new FuzzyMatchTag. Cancellation is
     * checked before reading the line and before each entry.
     */
    public static final List filterCompletionItems2(CompletionRequest completionRequest, Value3 value, Collection collection) {
        completionRequest.getClass();
        value.getClass();
        collection.getClass();
        final ArrayList arrayList = new ArrayList();
        completionRequest.checkCancelled();
        final LineText text = completionRequest.getContent().getLine(value.line);
        // Binds the current line so fuzzyMatch can pick the matcher by the line's length.
        ChannelFactory channelFactory = new ChannelFactory() {
            @Override
            public final FuzzyScore createChannel(String str, String str2, int i, String str3, String str4, int i2, FuzzyOptions options) {
                return CompletionItemUtils.fuzzyMatch(text, str, str2, i, str3, str4, i2, options);
            }
        };
        // str holds the typed prefix and str2 its lowercase form. Both are cached across entries
        // and rebuilt only when an entry's prefixLength differs from the cached prefix's length.
        String str = "";
        String str2 = str;
        for (CompletionEntry entry : (Collection<CompletionEntry>) collection) {
            completionRequest.checkCancelled();
            int i = entry.prefixLength;
            if (str.length() != i) {
                if (i == 0) {
                    str = "";
                } else {
                    text.getClass();
                    int i2 = value.column;
                    // The prefix is the prefixLength characters just before the cursor column,
                    // e.g. column 10 with prefixLength 3 gives characters 7 to 9 of the line.
                    str = text.subSequence(i2 - i, i2).toString();
                }
                str2 = str.toLowerCase(Locale.ROOT);
                str2.getClass();
            }
            FuzzyScore.Factory factory = FuzzyScore.FACTORY;
            FuzzyMatchTag tag = new FuzzyMatchTag(entry, factory.createDefault());
            // With nothing typed, every entry is kept. Its tag is built but not stored in extra,
            // so extra keeps whatever it held before.
            if (i == 0) {
                tag.setResult(factory.createDefault());
            } else {
                // Skip leading tabs and spaces of the typed prefix.
                int i3 = 0;
                while (true) {
                    if (i3 >= i) {
                        break;
                    }
                    char charAt = str.charAt(i3);
                    if (charAt != '\t' && charAt != ' ') {
                        break;
                    }
                    i3++;
                }
                String str3 = entry.filterText;
                // A prefix made only of tabs and spaces matches everything with the default score.
                if (i3 >= i) {
                    tag.setResult(factory.createDefault());
                } else if (str3 != null && str3.length() > 0) {
                    String filterText = toStringSafe(str3);
                    Locale ROOT = Locale.ROOT;
                    String lowerFilterText = toStringSafe(str3).toLowerCase(ROOT);
                    lowerFilterText.getClass();
                    // i3 tells the matcher where the prefix's first non-blank character is;
                    // matching starts at index 0 of the filter text.
                    FuzzyScore createChannel = channelFactory.createChannel(str, str2, i3, filterText, lowerFilterText, 0, FuzzyOptions.FACTORY.defaults());
                    // A null result means the entry does not match, so continue skips adding it to
                    // the result.
                    if (createChannel == null) {
                        continue;
                    }
                    // When the filter text and label differ, the label is matched again only to
                    // get match positions for highlighting. The score from the filter text is
                    // copied onto that result, so sorting still follows the filter text.
                    if (StringsKt.equals(str3, entry.label.toString(), true)) {
                        tag.setResult(createChannel);
                    } else {
                        String label = toStringSafe(entry.label);
                        String lowerLabel = toStringSafe(entry.label).toLowerCase(ROOT);
                        lowerLabel.getClass();
                        FuzzyScore labelScore = FuzzyMatcher.matchPlain(str, str2, i3, label, lowerLabel, 0);
                        tag.setResult(labelScore);
                        labelScore.setScore(createChannel.getScore());
                    }
                } else {
                    // Without filter text, the label itself is matched and its result serves for
                    // both score and highlight.
                    String label = toStringSafe(entry.label);
                    String lowerLabel = toStringSafe(entry.label).toLowerCase(Locale.ROOT);
                    lowerLabel.getClass();
                    FuzzyScore createChannel2 = channelFactory.createChannel(str, str2, i3, label, lowerLabel, 0, FuzzyOptions.FACTORY.defaults());
                    if (createChannel2 == null) {
                        continue;
                    }
                    tag.setResult(createChannel2);
                }
                entry.extra = tag;
            }
            arrayList.add(entry);
        }
        return arrayList;
    }

    /**
     * Colors each matched character of tagged labels in place and returns the same list. colors
     * may be null, in which case the theme defaults are used. Labels that are already Spannable
     * are skipped, so calling this twice does not wrap a label again.
     */
    public static final List applyHighlight(List list, ThemeColors2 colors) {
        ThemeColors2 themeColors2;
        list.getClass();
        if (colors != null) {
            themeColors2 = colors;
        } else {
            ThemeColors2 defaultColors = ThemeColors2.getDefault();
            defaultColors.getClass();
            themeColors2 = defaultColors;
        }
        int highlightColor = themeColors2.getColor(67);
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            CompletionEntry entry = (CompletionEntry) it.next();
            Object obj = entry.extra;
            if (obj != null && (obj instanceof FuzzyMatchTag) && !(entry.label instanceof Spannable)) {
                FuzzyScore result = ((FuzzyMatchTag) obj).getResult();
                SpannableString spannableString = new SpannableString(entry.label);
                // Match positions are walked from last to first. Each is a character index in the
                // label, and indices outside the label are skipped.
                int size = result.getMatches().size() - 1;
                if (size >= 0) {
                    int i = size;
                    while (true) {
                        int i2 = i - 1;
                        int intValue = ((Number) result.getMatches().get(i)).intValue();
                        if (intValue >= 0 && intValue < spannableString.length()) {
                            int coerceAtMost = RangesKt.coerceAtMost(intValue + 1, spannableString.length());
                            if (coerceAtMost > intValue) {
                                try {
                                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(highlightColor);
                                    // Each span covers one character, e.g. a match at 4 colors [4,
                                    // 5); flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                                    spannableString.setSpan(foregroundColorSpan, intValue, coerceAtMost, 33);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (i2 < 0) {
                            break;
                        }
                        i = i2;
                    }
                }
                // The label is replaced with the spanned copy, whose text is unchanged.
                entry.label = spannableString;
            }
        }
        return list;
    }

    /**
     * Snippet entries sort after entries of any other kind; if both or neither are snippets,
     * compareItems decides.
     */
    public static final int compareWithKind(CompletionEntry first, CompletionEntry second) {
        first.getClass();
        second.getClass();
        CompletionEntryKind firstKind = first.kind;
        CompletionEntryKind secondKind = second.kind;
        if (firstKind != secondKind) {
            if (firstKind == CompletionEntryKind.Snippet) {
                return 1;
            }
            if (secondKind == CompletionEntryKind.Snippet) {
                return -1;
            }
        }
        return compareItems(first, second);
    }
}
