/*
 * Maps a model name to its context window size by case-insensitive prefix lookup in an ordered
 * table, and converts token counts to and from short text such as "128K" or "1M". The two
 * conversions do not use the table. Formatting also accepts binary multiples, while parsing always
 * uses decimal ones.
 */
package unnamed

import java.util.Locale

/**
 * 模型上下文窗口大小表.
 *
 * 按模型名前缀匹配, 返回该模型的上下文窗口 token 数.
 */
internal object ContextWindows {

  /**
   * The first matching prefix wins, so a short prefix placed earlier would shadow any longer entry
   * that starts with it.
   */
  private val windowSizes: List<Pair<String, Long>> = listOf(
    "deepseek-v4" to 1_000_000L,
    "deepseek-chat" to 128_000L,
    "deepseek-reasoner" to 128_000L,
    "deepseek-v3" to 128_000L,
    "deepseek-r1" to 128_000L,
    "gpt-5" to 400_000L,
    "gpt-4.1" to 1_047_576L,
    "gpt-4o" to 128_000L,
    "gpt-4-turbo" to 128_000L,
    "o4-mini" to 200_000L,
    "o3" to 200_000L,
    "o1" to 200_000L,
    "claude" to 200_000L,
    "gemini-1.5-pro" to 2_097_152L,
    "gemini-1.5-flash" to 1_048_576L,
    "gemini-2" to 1_048_576L,
  )

  /**
   * 按模型名前缀匹配上下文窗口大小.
   */
  fun lookup(model: String): Long? {
    // Only the model name is case-folded; the table keys are already lowercase.
    val prefix = model.lowercase()
    return windowSizes.firstOrNull { prefix.startsWith(it.first) }?.second
  }

  /** 将 token 数格式化为 "128K" "1M" 等短文本. */
  fun formatTokenCount(tokens: Long): String = when {
    tokens <= 0L -> ""
    // Decimal multiples are tried before binary ones: 1_000_000 gives "1M", 2_097_152 (2 ×
    // 1_048_576) gives "2M", 128_000 gives "128K".
    tokens % 1_000_000L == 0L -> "${tokens / 1_000_000L}M"
    tokens % 1_048_576L == 0L -> "${tokens / 1_048_576L}M"
    tokens % 1_000L == 0L -> "${tokens / 1_000L}K"
    tokens % 1_024L == 0L -> "${tokens / 1_024L}K"
    // Values that fit no exact multiple are rounded to one decimal, e.g. 1_047_576 becomes "1.0M".
    tokens >= 1_000_000L -> String.format(java.util.Locale.US, "%.1fM", tokens / 1_000_000.0)
    else -> String.format(java.util.Locale.US, "%.1fK", tokens / 1_000.0)
  }

  /**
   * 解析 "64K" "128K" "1M" 等文本为 token 数.
   */
  fun parseTokenCount(text: String): Long {
    val normalized = text.trim().uppercase()
    if (normalized.isEmpty()) return 0L
    // Accepts digits with an optional fraction and an optional K or M suffix. For example, "1.5M"
    // gives 1_500_000 and "1.9" truncates to 1, while "2G" or "-1" give 0.
    val match = Regex("^([0-9]+(?:\\.[0-9]+)?)\\s*(K|M)?$").find(normalized)
      ?: return 0L
    val value = match.groupValues[1].toDoubleOrNull() ?: return 0L
    return when (match.groupValues[2]) {
      "K" -> (value * 1_000.0).toLong()
      "M" -> (value * 1_000_000.0).toLong()
      else -> value.toLong()
    }
  }
}
