/*
 * Renders an assistant's work process (thinking, tool calls and the text sent alongside them) as a
 * collapsible card, with separately collapsible rows for each thinking block and tool call.
 * WorkProcessCard builds a one-line summary from the item's active flag, whether it has thinking,
 * and its tool count. When the card is expanded, it walks item.parts and passes each entry to
 * ThinkingBubble, ToolBubble or MarkdownText. Every card and bubble keeps its own remembered
 * expanded flag and draws its title row through ThinkingHead or ToolHead, and a tool row's dot
 * comes from resolveToolStatus. The caller owns expandedToolIds and passes the same map to every
 * ToolBubble, and expanded content is wrapped in consumeVerticalScroll.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import me.yun.lspilot.R

// ─── Work-process card ────────────────────────────────────────────────────
//
// 按完整执行过程折叠：思考 / 工具 / 中间态的 assistant 消息。
// 收起时显示左侧状态与摘要，展开后完整展示 work 内的消息。

// Consumes the vertical scroll left over by nested content so it does not reach the outer list.
private val consumeVerticalScroll = object : NestedScrollConnection {
    // Runs after the child has scrolled: returning available.y claims all leftover vertical
    // distance, so the enclosing list never moves from it. The x component is 0, so leftover
    // horizontal scroll still goes to the parents, and flings keep the interface's default
    // handling.
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        Offset(0f, available.y)
}

/**
 * Collapsible card for one work-process item; onExpandChanged reports only header taps, not the
 * automatic expansion when the item becomes active.
 */
@Composable
fun WorkProcessCard(
    item: ChatItem.WorkProcess,
    expandedToolIds: MutableMap<String, Boolean>,
    onExpandChanged: (Boolean) -> Unit = {},
) {
    // The work-process item's active flag chooses the spinner or check icon, the colour, the
    // summary wording and the auto-expand below.
    val active = item.isActive
    val hasThinking = item.hasThinking()
    val workCount = item.tools.size
    // A tool counts as working only when its status is exactly "running"; this list is used only
    // to test for emptiness in the summary.
    val workingTools = item.tools.filter { it.status == "running" }
    // The first matching branch wins, so thinking outranks the tool count while active. Examples:
    // active with thinking and one running tool gives work_thinking_tools; active, no thinking and
    // 3 tools gives work_processing with 3; inactive with 1 tool gives work_one_step; active or
    // inactive with no thinking and 0 tools falls through to work_in_progress.
    val summary = when {
        active && hasThinking && workingTools.isNotEmpty() -> stringResource(R.string.work_thinking_tools)
        active && hasThinking -> stringResource(R.string.work_thinking)
        active && workCount > 1 -> stringResource(R.string.work_processing, workCount)
        active && workCount == 1 -> stringResource(R.string.work_typing)
        workCount > 1 -> stringResource(R.string.work_steps, workCount)
        workCount == 1 -> stringResource(R.string.work_one_step)
        else -> stringResource(R.string.work_in_progress)
    }

    // The initial value follows active on first composition only; remember has no key, so later
    // changes to active do not reset it by themselves.
    var isExpanded by remember { mutableStateOf(active) }

    // Runs again whenever active changes, but only ever sets true: a finished item keeps whatever
    // state it was last in and is never collapsed automatically.
    LaunchedEffect(active) {
        if (active) isExpanded = true
    }

    // The arrow turns from 0° (pointing right) to 90° (pointing down) over 200 ms as the card
    // opens; the nested bubbles use the same convention.
    val arrowRotation by animateFloatAsState(
        targetValue = if (isExpanded) 90f else 0f,
        animationSpec = tween(200),
        label = "wpArrowRotation",
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(0.7.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f), RoundedCornerShape(14.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        // The whole header row is the tap target, with no ripple because indication is null.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // The flag is flipped before the callback runs, so onExpandChanged receives
                    // the new state.
                    isExpanded = !isExpanded
                    onExpandChanged(isExpanded)
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // While active, ThinkingHead shows a spinner and ignores the icon argument; the
            // Lightbulb passed here is never drawn, and the CheckCircle appears only once the item
            // is inactive.
            ThinkingHead(
                text = summary,
                active = active,
                icon = if (active) Icons.Default.Lightbulb else Icons.Default.CheckCircle,
                color = if (active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                trailing = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = stringResource(if (isExpanded) R.string.action_expanded else R.string.action_expand),
                        modifier = Modifier.size(20.dp).graphicsLayer { rotationZ = arrowRotation },
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                },
            )
        }
        // Both entry and exit combine a vertical size change with a fade, both lasting 300 ms.
        AnimatedVisibility(
            visible = isExpanded,
            enter = expandVertically(tween(300)) + fadeIn(tween(300)),
            exit = shrinkVertically(tween(300)) + fadeOut(tween(300)),
        ) {
            // Any scroll left over by the expanded content is consumed here instead of moving the
            // chat list.
            Column(modifier = Modifier.nestedScroll(consumeVerticalScroll)) {
                Spacer(Modifier.height(8.dp))
                // A thin 0.5 dp divider, inset by 3 dp on each side, separates the header from the
                // steps.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 3.dp)
                        .height(0.5.dp)
                        .background(MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.45f)),
                )
                Column(
                    modifier = Modifier.padding(top = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Parts are drawn in list order. A thinking entry with empty content is
                    // skipped, and an assistant message appears only when it has tool calls and
                    // non-blank text. Any other message type renders nothing.
                    item.parts.forEach { entry ->
                        when (entry) {
                            is ChatMessage.ThinkingMessage -> {
                                // This empty check means the bubble's own content check at its
                                // AnimatedVisibility never hides anything when called from here.
                                if (entry.content.isNotEmpty()) ThinkingBubble(entry)
                            }
                            is ChatMessage.ToolMessage -> ToolBubble(
                                entry,
                                expandedToolIds = expandedToolIds,
                            )
                            is ChatMessage.AssistantMessage -> {
                                // An assistant message without tool calls is not shown in this
                                // card, however much text it has.
                                if (entry.toolCalls.isNotEmpty() && entry.content.isNotBlank()) {
                                    MarkdownText(
                                        markdown = entry.content,
                                        fontSize = 14,
                                    )
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }
}

// ─── Thinking bubble (折叠思考 + 时长/状态) ────────────────

@Composable
private fun ThinkingBubble(entry: ChatMessage.ThinkingMessage) {
    // Each bubble starts collapsed, and the flag is lost when the bubble leaves composition.
    var isExpanded by remember { mutableStateOf(false) }
    val durationMs = entry.durationMs
    // Example: 1500 ms becomes 1.5 s and format(1) renders "1.5", using the default locale's
    // decimal separator. Zero or negative durations become 0.0 and never reach a string.
    val durationSec = if (durationMs > 0) (durationMs / 1000.0) else 0.0
    // A finished entry with a duration shows thinking_completed, a streaming entry with a duration
    // shows thinking_duration, and any entry without a positive duration shows thinking_label
    // whether or not it is streaming.
    val statusText = when {
        !entry.isStreaming && durationMs > 0 ->
            stringResource(R.string.thinking_completed, durationSec.format(1))
        durationMs > 0 ->
            stringResource(R.string.thinking_duration, durationSec.format(1))
        else -> stringResource(R.string.thinking_label)
    }

    val arrowRotation by animateFloatAsState(
        targetValue = if (isExpanded) 90f else 0f,
        animationSpec = tween(200),
        label = "thinkingArrowRotation",
    )

    Row(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier) {
            Row(
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { isExpanded = !isExpanded },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // No icon is passed, so after streaming ends the head falls back to ThinkingHead's
                // default Lightbulb icon.
                ThinkingHead(
                    text = statusText,
                    active = entry.isStreaming,
                    trailing = {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = stringResource(if (isExpanded) R.string.action_expanded else R.string.action_expand),
                            modifier = Modifier.size(20.dp).graphicsLayer { rotationZ = arrowRotation },
                            tint = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    },
                )
            }
            // Expansion needs both the tap state and non-empty content, so tapping an empty block
            // only turns the arrow.
            AnimatedVisibility(
                visible = isExpanded && entry.content.isNotEmpty(),
                enter = expandVertically(tween(300), expandFrom = Alignment.Top) + fadeIn(tween(300)),
                exit = shrinkVertically(tween(300)) + fadeOut(tween(300)),
            ) {
                Column(modifier = Modifier.padding(top = 6.dp)) {
                    Text(
                        text = entry.content,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp,
                    )
                }
            }
        }
    }
}

// Title row shared by the work-process header and thinking bubbles: spinner or icon, text, optional trailing content.
@Composable
fun ThinkingHead(
    text: String,
    active: Boolean,
    icon: ImageVector = Icons.Default.Lightbulb,
    color: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    trailing: (@Composable () -> Unit)? = null,
) {
    // Shared row layout: a 15 dp status mark, 8 dp gap, then text weighted to fill the width,
    // which pushes any trailing content to the right edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner replaces the icon entirely while active and is tinted with the same colour
        // as the text.
        if (active) {
            CircularProgressIndicator(
                modifier = Modifier.size(15.dp),
                color = color,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = color,
            )
        }
        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            modifier = Modifier.weight(1f, fill = true),
            color = color,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        // Without trailing content, neither the 4 dp gap nor anything after the text is drawn.
        if (trailing != null) {
            Spacer(Modifier.width(4.dp))
            trailing()
        }
    }
}

// ─── Tool bubble (状态点绑定到展开箭头, 未读标签独立) ──────────

@Composable
fun ToolBubble(
    entry: ChatMessage.ToolMessage,
    expandedToolIds: MutableMap<String, Boolean>,
    onSubmitResponse: (String) -> Unit = {},
) {
    // ask_user tools get a completely separate card. Returning early skips all the state and
    // layout below, and onSubmitResponse is used only on this path.
    if (entry.toolName == "ask_user") {
        AskUserCard(entry = entry, onSubmitResponse = onSubmitResponse)
        return
    }

    val isWorking = entry.status == "running"
    val hasResult = entry.result.isNotEmpty()
    // This flag decides whether the output label can appear in the trailing area.
    val showsOutput = isNotAskUser(entry.toolName)
    // This local flag controls only the inline details. The output label writes to expandedToolIds
    // and never changes this flag.
    var isExpanded by remember { mutableStateOf(false) }
    val arrowRotation by animateFloatAsState(
        targetValue = if (isExpanded) 90f else 0f,
        animationSpec = tween(200),
        label = "toolArrowRotation",
    )

    // The header row toggles the inline details without a ripple.
    Row(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
            Row(
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { isExpanded = !isExpanded },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A non-empty status passes through unchanged. An empty one cannot equal
                // "running", so isWorking is false and it becomes "success", which gives ToolHead
                // its neutral colour.
                val effectiveStatus = entry.status.ifEmpty { if (isWorking) "running" else "success" }
                ToolHead(
                    text = entry.toolName,
                    active = isWorking,
                    status = effectiveStatus,
                    iconContent = null,
                    trailing = {
                        ToolStatusDot(entry)
                        Spacer(Modifier.width(2.dp))
                        if (showsOutput && (isWorking || hasResult)) {
                            // Tapping the label records true under this tool's id in the shared
                            // map. It sets but never clears the entry, and it leaves the local
                            // expand state alone.
                            Text(
                                stringResource(R.string.tool_output_unread),
                                color = MaterialTheme.colorScheme.tertiary,
                                fontSize = 12.sp,
                                modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                    ) { expandedToolIds[entry.id] = true }
                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                            )
                        }
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = stringResource(if (isExpanded) R.string.action_expanded else R.string.action_expand),
                            modifier = Modifier.size(20.dp).graphicsLayer { rotationZ = arrowRotation },
                            tint = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    },
                )
            }
            // Tool details animate over 400 ms, slower than the 300 ms used by the card and
            // thinking bubbles.
            AnimatedVisibility(
                visible = isExpanded,
                enter = expandVertically(tween(400)) + fadeIn(tween(400)),
                exit = shrinkVertically(tween(400)) + fadeOut(tween(400)),
            ) {
                // Same scroll containment as the card's body, so scrolling inside tool output does
                // not move the outer list.
                Column(
                    modifier = Modifier
                        .padding(top = 4.dp, bottom = 2.dp)
                        .nestedScroll(consumeVerticalScroll),
                ) {
                    // toolCustomContent picks the layout (terminal or generic arguments) by tool name.
                    toolCustomContent(entry)()
                }
            }
        }
    }
}

// ─── 工具行 (单个工具调用的标题区) ────────────────────────────

@Composable
private fun ToolHead(
    text: String,
    active: Boolean,
    status: String = if (active) "running" else "success",
    iconContent: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    // Only "failed" and "error" turn red, and this colour tints only the category icon; the name
    // text stays onSurfaceVariant regardless.
    val color = when (status) {
        "failed", "error" -> MaterialTheme.colorScheme.error
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // ToolBubble always passes null here, so its rows always use the icon chosen by
        // toolCategory for the tool name.
        if (iconContent != null) {
            iconContent()
        } else {
            Icon(
                imageVector = toolCategory(text),
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = color,
            )
        }
        Spacer(Modifier.width(8.dp))
        // A string resource from toolIconRes takes precedence when there is one; otherwise
        // toolDisplayName formats the raw name.
        Text(
            text = toolIconRes(text)?.let { stringResource(it) } ?: toolDisplayName(text),
            modifier = Modifier.weight(1f, fill = true),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        // The badge and its spacer are drawn only when the tool has a server (an MCP or plugin tool).
        val badge = toolServerName(text)
        if (badge != null) {
            Spacer(Modifier.width(6.dp))
            Box(
                modifier = Modifier
                    .background(
                        MaterialTheme.colorScheme.tertiary.copy(alpha = 0.15f),
                        RoundedCornerShape(6.dp),
                    )
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            ) {
                Text(
                    badge,
                    color = MaterialTheme.colorScheme.tertiary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
        // The trailing slot holds the status dot, the optional output label and the arrow.
        if (trailing != null) {
            Spacer(Modifier.width(4.dp))
            trailing()
        }
    }
}

/**
 * Draws resolveToolStatus's result: a 10 dp tertiary spinner for RUNNING, otherwise a 7 dp dot in
 * fixed green, theme error, fixed amber or faint outline colour.
 */
@Composable
private fun ToolStatusDot(entry: ChatMessage.ToolMessage) {
    val status = resolveToolStatus(entry)
    when (status) {
        ToolStatus.RUNNING -> CircularProgressIndicator(
            modifier = Modifier.size(10.dp),
            color = MaterialTheme.colorScheme.tertiary,
            strokeWidth = 1.5.dp,
        )
        ToolStatus.SUCCESS -> Box(
            modifier = Modifier
                .size(7.dp)
                .background(Color(0xFF4CAF50), CircleShape),
        )
        ToolStatus.FAILED -> Box(
            modifier = Modifier
                .size(7.dp)
                .background(MaterialTheme.colorScheme.error, CircleShape),
        )
        ToolStatus.PENDING -> Box(
            modifier = Modifier
                .size(7.dp)
                .background(Color(0xFFFFB300), CircleShape),
        )
        ToolStatus.EMPTY -> Box(
            modifier = Modifier
                .size(7.dp)
                .background(
                    MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.35f),
                    CircleShape,
                ),
        )
    }
}

/** 工具状态点的五种状态 */
private enum class ToolStatus { RUNNING, SUCCESS, FAILED, PENDING, EMPTY }

/**
 * Maps a status string plus result presence to a dot. Examples: "running" with output gives
 * RUNNING, while "running" with an empty result gives PENDING (amber, no spinner). "error" always
 * gives FAILED. Any other string, including "success" and "", gives SUCCESS with a result and
 * EMPTY without.
 */
private fun resolveToolStatus(entry: ChatMessage.ToolMessage): ToolStatus {
    val hasResult = entry.result.isNotEmpty()
    return when (entry.status) {
        "failed", "error" -> ToolStatus.FAILED
        "running" -> if (hasResult) ToolStatus.RUNNING else ToolStatus.PENDING
        "queued", "pending" -> ToolStatus.PENDING
        else -> if (hasResult) ToolStatus.SUCCESS else ToolStatus.EMPTY
    }
}

// ─── 工具 ────────────────────────────────────────────────────

private fun Double.format(decimals: Int): String = "%.${decimals}f".format(this)
