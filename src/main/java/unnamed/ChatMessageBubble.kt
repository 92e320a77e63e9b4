/*
 * Renders one chat entry as Compose UI in the Miuix theme. MessageBubbleMiuix switches on the
 * ChatItem subtype and passes its flags and callbacks to a matching renderer: UserBubble and
 * AssistantBubble here, and ToolBubble, PlanCard or WorkProcessCard for the other subtypes. User
 * bubbles put text and attachment previews in an end-aligned rounded box, and image thumbnails
 * start from ContentBitmapCache and reload in the background. Assistant bubbles render markdown,
 * then use grouping, streaming and interruption flags to decide whether to show a token and time
 * stats row, a refresh-icon action button, or both. LoadingBubbleMiuix stands alone: three dots
 * whose alpha animations share one infinite transition and start at staggered times.
 */
package unnamed

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.InsertPhoto
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.Text
import unnamed.ChatMessage.AssistantMessage
import unnamed.ChatMessage.UserMessage
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * 单条消息气泡 — 按消息类型分发到用户、助手、工具、计划或工作流的渲染。
 *
 * Chat message bubble — dispatches to the user, assistant, tool, plan or work-process renderer.
 */
@Composable
fun MessageBubbleMiuix(
    item: ChatItem,
    isLoading: Boolean = false,
    isLastMessage: Boolean = false,
    isFirstMessage: Boolean = false,
    isInGroup: Boolean = false,
    onUserAction: () -> Unit = {},
    onWorkProcessDetail: () -> Unit = {},
    onAvatarClick: (Int) -> Unit = {},
    onLinkClick: (String, String) -> Unit = { _, _ -> },  // 工具链接点击回调
    linkSepPairs: MutableMap<String, Boolean> = mutableStateMapOf(),
    isAltMode: Boolean = true,
    onLinkSepToggle: (Boolean) -> Unit = {},
) {
    // A standalone tool's ask_user answer is tagged with the tool's id, so onLinkClick receives
    // (tool id, answer), and linkSepPairs/onLinkSepToggle are the work card's expanded-tool map and
    // expand callback. User
    // bubbles take isFirstMessage as their first-in-group flag, while assistant bubbles take
    // isInGroup, and isLoading only drives the assistant's click hint.
    when (item) {
        is ChatItem.User ->
            UserBubble(
                item.m,
                isFirstInGroup = isFirstMessage,
                isLastInGroup = isLastMessage,
                onAvatarClick = onUserAction,
                isAltMode = isAltMode,
            )

        is ChatItem.Assistant ->
            AssistantBubble(
                item.m,
                showClickHint = isLoading,
                isFirstInGroup = isInGroup,
                isLastInGroup = isLastMessage,
                onClickDetail = onWorkProcessDetail,
                onAvatarClick = onAvatarClick,
                isAltMode = isAltMode,
            )

        is ChatItem.Tool ->
            ToolBubble(
                item.m,
                expandedToolIds = linkSepPairs,
                onSubmitResponse = { url -> onLinkClick(item.m.id, url) },
            )

        is ChatItem.Plan ->
            PlanCard(item)

        is ChatItem.WorkProcess ->
            WorkProcessCard(item, expandedToolIds = linkSepPairs, onExpandChanged = onLinkSepToggle)
    }
}

/**
 * 用户消息气泡 — 右侧对齐。
 * User message bubble — end-aligned.
 */
@Composable
fun UserBubble(
    message: UserMessage,
    isFirstInGroup: Boolean,
    isLastInGroup: Boolean,
    onAvatarClick: () -> Unit,
    isAltMode: Boolean,
) {
    // The row fills the width and End arrangement pushes the bubble to the end edge, the side
    // opposite assistant content.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            horizontalAlignment = Alignment.End,
        ) {
            // Long messages wrap at 300.dp. Background comes before padding in the chain, so the
            // fill also covers the 14/10.dp inner padding. The 4.dp bottomEnd corner is the one
            // sharp corner, on the sender's side.
            Box(
                modifier = Modifier.widthIn(max = 300.dp)
                    .background(
                        MiuixTheme.colorScheme.surfaceContainerHigh,
                        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomEnd = 4.dp, bottomStart = 16.dp),
                    )
                    .padding(horizontal = 14.dp, vertical = 10.dp),
            ) {
                Column {
                    // Text content
                    if (message.content.isNotEmpty()) {
                        Text(text = message.content, color = MiuixTheme.colorScheme.onSurface, fontSize = 14.sp)
                    }

                    // Attachments summary (if any)
                    if (message.attachments.isNotEmpty()) {
                        // The gap is added only when text is above the attachments, so an
                        // attachment-only bubble starts with no blank space.
                        if (message.content.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                        UserAttachments(attachments = message.attachments)
                    }

                    // Fallback if both text and attachments are empty
                    if (message.content.isEmpty() && message.attachments.isEmpty()) {
                        // A single space still takes one line of text height, so an empty message
                        // gets a normal-height bubble rather than one made of padding alone.
                        Text(text = " ", color = MiuixTheme.colorScheme.onSurface, fontSize = 14.sp)
                    }
                }
            }

            // The button appears only when the message is first in its group but not also last.
            // For example, first=true and last=false shows it, while a lone message that is both
            // first and last shows nothing. When isAltMode is false, the button is disabled and
            // its tint drops from 0.6 to 0.2 alpha.
            if (isFirstInGroup && !isLastInGroup) {
                IconButton(
                    onClick = onAvatarClick,
                    modifier = Modifier.size(36.dp),
                    enabled = isAltMode,
                    content = {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.Undo,
                            contentDescription = stringResource(ResourceIds.ai_has_read),
                            modifier = Modifier.size(20.dp),
                            tint = MiuixTheme.colorScheme.onSurfaceVariantSummary.copy(alpha = if (isAltMode) 0.6f else 0.2f),
                        )
                    },
                )
            }
        }
    }
}

/**
 * 用户消息附件 — 图片内联显示，其他文件以标签展示。
 * User message attachments — display images inline, show other files as labeled tags.
 */
@Composable
fun UserAttachments(attachments: List<Attachment>) {
    // The context is read here during composition because the produceState block below is a
    // suspend lambda, not a composable, and cannot read LocalContext itself.
    val context = LocalContext.current
    // Images are grouped before files no matter where they appear in the list. Both filters keep
    // the original relative order within each group.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Image attachments displayed as thumbnails
        val imageAttachments = attachments.filter { it.isImage }
        // Thumbnails sit in one row that does not wrap. Each is 72.dp with 6.dp gaps, and the
        // bubble leaves 300 - 28 = 272.dp of inner width. Three thumbnails need 3*72 + 2*6 =
        // 228.dp and fit, but four need 306.dp and do not fit fully.
        if (imageAttachments.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Each image gets its own produceState keyed by its uri, so every thumbnail loads
                // on its own schedule.
                imageAttachments.forEach { att ->
                    val cached = ContentBitmapCache.getCached(att.uri)
                    // Start from the cached bitmap, then load it from the file in the background
                    val loadedBitmap by produceState(initialValue = cached, key1 = att.uri) {
                        // Overwrites the cached bitmap with whatever loadContent returns, so a
                        // null result shows the placeholder even when the cache had a hit. The
                        // state is remembered without a key, so a new uri restarts the load
                        // but keeps showing the earlier bitmap until the load finishes.
                        value = ContentBitmapCache.loadCached(context, att.uri)
                    }
                    // The delegated state is copied into a local val because a delegated property
                    // cannot be smart-cast after the null check.
                    val bitmap = loadedBitmap
                    if (bitmap != null) {
                        // Crop fills the 72.dp square and trims the longer side of the image, so
                        // wide and tall images keep their proportions.
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = att.name,
                            modifier = Modifier.size(72.dp).clip(RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // Fallback placeholder
                        Box(
                            modifier = Modifier
                                .size(72.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(MiuixTheme.colorScheme.onSurface.copy(alpha = 0.12f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The placeholder has the same 72.dp size and 10.dp corners as a
                            // thumbnail, so the layout does not shift when a load replaces it.
                            Icon(
                                imageVector = Icons.Default.InsertPhoto,
                                contentDescription = null,
                                modifier = Modifier.size(22.dp),
                                tint = MiuixTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                            )
                        }
                    }
                }
            }
        }

        // Non-image attachments displayed as text labels
        val fileAttachments = attachments.filter { !it.isImage }
        // Each non-image attachment becomes one chip, stacked vertically with 4.dp between chips.
        if (fileAttachments.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                fileAttachments.forEach { att ->
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(MiuixTheme.colorScheme.onSurface.copy(alpha = 0.1f))
                            .padding(horizontal = 8.dp, vertical = 5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = Icons.Default.AttachFile,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = MiuixTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // Names over 16 characters are cut to their first 16 plus an ellipsis. For
                        // example, a 20-character name shows 16 characters and "…", while a name
                        // of exactly 16 characters is shown whole.
                        Text(
                            text = if (att.name.length > 16) "${att.name.take(16)}…" else att.name,
                            fontSize = 12.sp,
                            color = MiuixTheme.colorScheme.onSurface,
                        )
                    }
                }
            }
        }
    }
}

/**
 * 助手消息气泡 — 左侧对齐，渲染 Markdown 内容，包含执行统计和操作按钮。
 * Assistant message bubble — start-aligned, renders markdown content with stats and actions.
 */
@Composable
fun AssistantBubble(
    message: AssistantMessage,
    showClickHint: Boolean,
    isFirstInGroup: Boolean,
    isLastInGroup: Boolean,
    onClickDetail: () -> Unit,
    onAvatarClick: (Int) -> Unit,
    isAltMode: Boolean,
) {
    // Start arrangement keeps assistant content at the start edge, opposite the user bubble.
    // Unlike the user bubble, there is no width cap or background here.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column {
            // The content column fills the width. Empty content is replaced with a single space so
            // MarkdownText still lays out one line.
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
            ) {
                // Content (rendered as markdown by MarkdownText)
                MarkdownText(message.content.ifEmpty { " " }, fontSize = 14)
            }

            // 操作按钮与统计行的显示条件
            val showAction = isFirstInGroup && !message.isStreaming && (!isLastInGroup || message.isInterrupted)
            // showAction needs first-in-group, not streaming, and either not last in the group or
            // interrupted. A finished last message hides the button, but an interrupted last
            // message shows it. showStats needs first-in-group, not streaming, and either a
            // positive token total or a positive duration.
            val showStats = isFirstInGroup && !message.isStreaming && (message.usageTotalTokens > 0 || message.generationDuration > 0)
            // One tint is shared by both button placements below. It uses the same 0.6 and 0.2
            // alpha rule as the user bubble's button.
            val actionTint = MiuixTheme.colorScheme.onSurfaceVariantSummary.copy(alpha = if (isAltMode) 0.6f else 0.2f)

            // There are three outcomes. With stats, the button sits at the end of the stats row.
            // With only the action, the button gets its own end-aligned row. With neither, nothing
            // is drawn under the content.
            if (showStats) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the stats all the width the button does not use, which
                    // keeps the button at the end edge.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // 上行 (上行 + 请求次数)
                            if (message.usagePromptTokens > 0) {
                                // The round count is added only when more than one request was
                                // made. For example, usageRound = 3 shows the formatted prompt
                                // count followed by "(3)", while usageRound = 1 shows the bare
                                // count.
                                val reqSuffix = if (message.usageRound > 1) "(${message.usageRound})" else ""
                                // Each stat shows only when its own value is positive, so the row
                                // can hold any subset of the three items.
                                NerdStat(Icons.Default.ArrowUpward, "${formatCount(message.usagePromptTokens)}$reqSuffix")
                            }
                            // 下行
                            if (message.usageCompletionTokens > 0) {
                                // The completion count gets no suffix, unlike the prompt count.
                                NerdStat(Icons.Default.ArrowDownward, "${formatCount(message.usageCompletionTokens)}")
                            }
                            // 耗时 (秒数)
                            if (message.generationDuration > 0) {
                                // Dividing by 1000.0 keeps the fraction. For example, 2345 ms
                                // formats 2.345 with one decimal place, where integer division
                                // would give 2.
                                val secs = "%.1f".format(message.generationDuration / 1000.0)
                                // For example, 2345 ms shows as "2.3s". String.format uses the
                                // default locale, so the decimal separator follows the device
                                // locale.
                                NerdStat(Icons.Default.Bolt, "${secs}s")
                            }
                        }
                    }
                    // Here the button shares the row with the stats instead of getting its own
                    // row.
                    if (showAction) {
                        // Tapping calls onClickDetail, which MessageBubbleMiuix wires to
                        // onWorkProcessDetail.
                        IconButton(
                            onClick = onClickDetail,
                            modifier = Modifier.size(36.dp),
                            enabled = isAltMode,
                            content = {
                                Icon(
                                    imageVector = Icons.Default.Refresh,
                                    contentDescription = stringResource(ResourceIds.assistant_action),
                                    modifier = Modifier.size(20.dp),
                                    tint = actionTint,
                                )
                            },
                        )
                    }
                }
            } else if (showAction) {
                // This branch is reached only when showStats is false, so the button aligns to the
                // end on a row of its own.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                ) {
                    IconButton(
                        onClick = onClickDetail,
                        modifier = Modifier.size(36.dp),
                        enabled = isAltMode,
                        content = {
                            Icon(
                                imageVector = Icons.Default.Refresh,
                                contentDescription = stringResource(ResourceIds.assistant_action),
                                modifier = Modifier.size(20.dp),
                                tint = actionTint,
                            )
                        },
                    )
                }
            }

            // The note depends on showStats as well as on the interruption. An interrupted message
            // with zero tokens and zero duration still gets the button but not this text.
            if (showStats && message.isInterrupted) {
                // The note is 11.sp, smaller than the 13.sp stats above it, and uses the summary
                // color without the alpha dimming.
                Text(
                    text = stringResource(ResourceIds.aichat_20_status_done_reasoning),
                    fontSize = 11.sp,
                    color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                )
            }
        }
    }
}

/**
 * 图标+紧凑统计
 */
@Composable
fun NerdStat(icon: ImageVector, text: String) {
    // The icon and the text share one tint at 0.6 alpha, so every stat looks equally muted.
    val tint = MiuixTheme.colorScheme.onSurfaceVariantSummary.copy(alpha = 0.6f)
    Row(
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, with a null content description, and the text carries the value.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = tint,
        )
        // The 13.sp text next to the 16.dp icon keeps the stats more compact than the 14.sp
        // message body.
        Text(
            text = text,
            fontSize = 13.sp,
            color = tint,
        )
    }
}

/**
 * LoadingBubbleMiuix — 加载中的三点闪烁动画
 */
@Composable
fun LoadingBubbleMiuix() {
    // 三点闪烁动画，依次错开 200ms
    val infiniteTransition = rememberInfiniteTransition("loading")
    // Each dot fades between 0.3 and 1 alpha over 400 ms and reverses direction. Only the initial
    // start offset differs among the three dots.
    val dotAlpha1 by infiniteTransition.animateFloat(
        initialValue = 0.3f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 400, delayMillis = 0, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ), label = "dot1",
    )
    // StartOffset(200) delays this dot's first run by 200 ms. A full up-and-down cycle is 800 ms,
    // so this dot trails dot one by a quarter cycle.
    val dotAlpha2 by infiniteTransition.animateFloat(
        initialValue = 0.3f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 400, delayMillis = 0, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = StartOffset(200),
        ), label = "dot2",
    )
    // A 400 ms offset is half the 800 ms cycle, so dot three is always at the opposite phase to
    // dot one: brightest when dot one is dimmest.
    val dotAlpha3 by infiniteTransition.animateFloat(
        initialValue = 0.3f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 400, delayMillis = 0, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = StartOffset(400),
        ), label = "dot3",
    )

    // 三个点同一行显示
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The small padding lines the dots up roughly with the start of assistant content.
        Row(
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each dot is a bold middle-dot character, and only its alpha changes. Only color
            // changes between frames, so the row's size stays fixed while animating.
            Text(text = "\u00B7", fontSize = 16.sp, color = MiuixTheme.colorScheme.onSurfaceSecondary.copy(alpha = dotAlpha1), fontWeight = FontWeight.Bold)
            Text(text = "\u00B7", fontSize = 16.sp, color = MiuixTheme.colorScheme.onSurfaceSecondary.copy(alpha = dotAlpha2), fontWeight = FontWeight.Bold)
            Text(text = "\u00B7", fontSize = 16.sp, color = MiuixTheme.colorScheme.onSurfaceSecondary.copy(alpha = dotAlpha3), fontWeight = FontWeight.Bold)
        }
    }
}
