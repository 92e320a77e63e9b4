/*
 * Renders the chat composer and connects its text, voice dictation, mode selection, attachment
 * picking and send/stop actions to the caller's callbacks. The caller owns the text, mode and
 * attachments and learns of changes through callbacks. The bar keeps its own field value,
 * recording flag and menu and sheet flags. Dictation runs through a remembered VoiceInputManager:
 * several effects keyed on the recording flag start and stop it, collect its results into the
 * field and end it after a silence timeout. Containers use a blurred glass tint from
 * coloredThickBlurColors when a HazeState is given, and a plain theme colour otherwise. While
 * recording, VoicePulseCircle replaces the mic button and scales its rings by the collected input
 * level.
 */
package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import dev.chrisbanes.haze.HazeState
import me.yun.lspilot.R
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.ListPopup
import top.yukonga.miuix.kmp.basic.PopupPositionProvider
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextField
import top.yukonga.miuix.kmp.basic.TextFieldDefaults
import top.yukonga.miuix.kmp.extra.DropdownImpl
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * Chat input bar: extension chips (hidden while the keyboard is open), attachment previews,
 * a multi-line text field and an action row with attach, mode, voice and send/stop controls.
 * When [backgroundSource] is set, containers are drawn with a blur of it instead of a solid colour.
 */
@Composable
fun CustomInputBarMiuix(
    text: String,
    isRunning: Boolean,
    sendEnabled: Boolean,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
    onStop: () -> Unit,
    onExtensionClick: (ChatExtension) -> Unit,
    mode: ChatOptions = ChatOptions.AUTO,
    onModeChange: (ChatOptions) -> Unit = {},
    attachments: List<Attachment> = emptyList(),
    onAttachmentsPicked: (List<Attachment>) -> Unit = {},
    onFilePicked: (String) -> Unit = {},
    onRemoveAttachment: (Attachment) -> Unit = {},
    backgroundSource: HazeState? = null,
    modifier: Modifier = Modifier
) {
    // Every voice effect below is keyed on this flag. Setting it false from anywhere (timeout,
    // typing, send, tapping the pulse) cancels the listen loop and stops the recognizer.
    var isRecording by remember { mutableStateOf(false) }
    var showAttachSheet by remember { mutableStateOf(false) }
    var showModeMenu by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Remembered so the same manager and its flows survive recompositions.
    val voiceInput = remember { VoiceInputManager(context) }
    // The recognizer is stopped when the bar leaves composition.
    DisposableEffect(voiceInput) {
        onDispose { voiceInput.stop() }
    }
    // On grant the flag is set, so dictation starts without a second tap. On denial nothing
    // changes.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) isRecording = true
    }
    var amplitude by remember { mutableStateOf(0f) }
    // Copies each emitted input level into state so VoicePulseCircle recomposes with it.
    LaunchedEffect(Unit) {
        voiceInput.rmsLevel.collect { amplitude = it }
    }
    // Initialised from text only once, with the cursor at the end. Later changes to text arrive
    // through the effect below.
    var textFieldState by remember { mutableStateOf(TextFieldValue(text, TextRange(text.length))) }
    // Snapshot of the field taken when recording starts. Each recognized result is merged against
    // this snapshot rather than the current field, so a newer result replaces the previous one
    // instead of being appended after it.
    var lastContent by remember { mutableStateOf("") }
    // Time of the latest result, or of recording start, read by the silence timeout.
    var lastResultTime by remember { mutableStateOf(0L) }

    // Follow external text changes, but not while dictation is writing into the field
    LaunchedEffect(text) {
        // The comparison avoids resetting the value, and with it the cursor and selection, when
        // the caller echoes back text this bar has just reported.
        if (!isRecording && text != textFieldState.text) {
            textFieldState = TextFieldValue(text, TextRange(text.length))
        }
    }

    LaunchedEffect(Unit) {
        // collectLatest drops the handling of an older result if a newer one arrives first.
        // Results that arrive while not recording are ignored.
        voiceInput.results.collectLatest { recognized ->
            if (!isRecording) return@collectLatest
            lastResultTime = System.currentTimeMillis()
            // Example: snapshot "Turn on the" and result "the lights" overlap on "the", giving
            // "Turn on the lights".
            val merged = mergeOverlapping(lastContent, recognized)
            textFieldState = TextFieldValue(merged, TextRange(merged.length))
            // The caller must be told here because dictated text bypasses the field's
            // onValueChange.
            onTextChange(merged)
        }
    }

    // Stop recording after 10 s without a recognition result
    LaunchedEffect(isRecording) {
        if (!isRecording) return@LaunchedEffect
        // Resetting the time at start gives a full window before the first result.
        lastResultTime = System.currentTimeMillis()
        while (isActive) {
            // The check runs only every 10 s, so recording ends 10 to 20 s after the last result.
            // A result at 3 s passes the check at 10 s (7 s elapsed) and fails the one at 20 s (17
            // s elapsed).
            delay(10000L)
            if (System.currentTimeMillis() - lastResultTime >= 10000L) {
                isRecording = false
            }
        }
    }

    // Keep restarting recognition while recording; stop the recognizer otherwise
    LaunchedEffect(isRecording) {
        if (!isRecording) {
            // Also runs on first composition, since isRecording starts false.
            voiceInput.stop()
            return@LaunchedEffect
        }
        // Snapshot taken before listening begins, so text already in the field stays ahead of the
        // dictation.
        lastContent = textFieldState.text
        while (isActive) {
            // The loop ends when isRecording changes, because the effect is cancelled and
            // relaunched with the new key.
            voiceInput.listen()
            delay(500L)
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 12.dp)
    ) {
        // Any bottom IME inset counts as an open keyboard, which hides the chip row to save
        // height.
        val imeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
        AnimatedVisibility(
            visible = !imeVisible,
            enter = fadeIn(tween(150)) + expandVertically(),
            exit = fadeOut(tween(150)) + shrinkVertically()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The chips only report which extension was tapped; the caller decides what opens.
                ExtensionChip(
                    icon = Icons.Default.Build,
                    label = stringResource(R.string.tools),
                    backgroundSource = backgroundSource,
                    onClick = { onExtensionClick(ChatExtension.Tools) }
                )
                ExtensionChip(
                    icon = Icons.Default.AutoAwesome,
                    label = "Skills",
                    backgroundSource = backgroundSource,
                    onClick = { onExtensionClick(ChatExtension.Skills) }
                )
                ExtensionChip(
                    icon = Icons.Default.Extension,
                    label = "MCP",
                    backgroundSource = backgroundSource,
                    onClick = { onExtensionClick(ChatExtension.Mcp) }
                )
            }
        }

        // shadow comes before clip so the shadow is drawn around the rounded shape instead of
        // being cut off by it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(10.dp, RoundedCornerShape(28.dp))
                .clip(RoundedCornerShape(28.dp))
                .then(
                    if (backgroundSource != null) {
                        Modifier.liquidGlass(
                            backgroundSource,
                            RoundedCornerShape(28.dp),
                            20f,
                            tint = coloredThickBlurColors()
                        )
                    } else {
                        Modifier.background(MiuixTheme.colorScheme.surfaceContainer)
                    }
                )
        ) {
            AttachmentPreviewRow(attachments, onRemoveAttachment)

            // Any user edit ends dictation. Otherwise the next result would rebuild the field from
            // the snapshot and discard the edit. With sendEnabled false the field is disabled too.
            TextField(
                value = textFieldState,
                onValueChange = { newState ->
                    if (isRecording) isRecording = false
                    textFieldState = newState
                    onTextChange(newState.text)
                },
                modifier = Modifier.fillMaxWidth(),
                insideMargin = DpSize(16.dp, 12.dp),
                colors = TextFieldDefaults.textFieldColors(
                    Color.Transparent,
                    MiuixTheme.colorScheme.onSurfaceSecondary,
                    Color.Transparent
                ),
                label = stringResource(R.string.chat_input_placeholder),
                useLabelAsPlaceholder = true,
                enabled = sendEnabled,
                singleLine = false,
                maxLines = 6,
                cursorBrush = SolidColor(MiuixTheme.colorScheme.primary)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 2.dp, end = 10.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only raises the flag; the sheet itself is composed at the end of this function.
                IconButton(
                    onClick = { showAttachSheet = true },
                    modifier = Modifier.size(40.dp),
                    enabled = sendEnabled
                ) {
                    Icon(
                        Icons.Default.Add,
                        stringResource(R.string.attach),
                        Modifier.size(22.dp),
                        tint = MiuixTheme.colorScheme.onSurface.copy(alpha = if (sendEnabled) 1.0f else 0.35f)
                    )
                }

                // weight(1f) gives this row the width left after the fixed buttons. Horizontal
                // scroll lets its chips overflow without pushing the mic and send buttons off the
                // bar.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box {
                        // The chip reads as selected for every mode except OFF, and OFF uses its
                        // own label string.
                        ExtensionChip(
                            icon = Icons.Default.Tune,
                            label = stringResource(
                                if (mode == ChatOptions.OFF) R.string.chat_mode_off else mode.labelRes
                            ),
                            selected = mode != ChatOptions.OFF,
                            trailingIcon = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            emphasized = true,
                            backgroundSource = backgroundSource,
                            onClick = { showModeMenu = true }
                        )
                        // The popup is composed only while the flag is set, so show is passed as
                        // true and dismissal just clears the flag.
                        if (showModeMenu) {
                            ListPopup(
                                show = true,
                                alignment = PopupPositionProvider.Align.BottomStart,
                                onDismissRequest = { showModeMenu = false }
                            ) {
                                Column {
                                    val entries = ChatOptions.entries
                                    // Lists every ChatOptions entry in declaration order and marks
                                    // the current mode. Choosing one reports it through
                                    // onModeChange and closes the menu.
                                    entries.forEachIndexed { index, option ->
                                        DropdownImpl(
                                            text = stringResource(option.labelRes),
                                            optionSize = entries.size,
                                            isSelected = option == mode,
                                            index = index,
                                            onSelectedIndexChange = {
                                                onModeChange(option)
                                                showModeMenu = false
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.width(6.dp))

                // While recording, the mic button is swapped for the pulse, and tapping the pulse
                // ends recording.
                if (isRecording) {
                    VoicePulseCircle(
                        color = MiuixTheme.colorScheme.primary,
                        level = amplitude,
                        onClick = { isRecording = false }
                    )
                } else {
                    IconButton(
                        onClick = {
                            if (voiceInput.hasPermission()) {
                                isRecording = true
                            } else {
                                permissionLauncher.launch("android.permission.RECORD_AUDIO")
                            }
                        },
                        modifier = Modifier.size(40.dp),
                        enabled = sendEnabled
                    ) {
                        Icon(
                            Icons.Rounded.Mic,
                            stringResource(R.string.voice_input),
                            Modifier.size(22.dp),
                            tint = MiuixTheme.colorScheme.onSurface.copy(alpha = if (sendEnabled) 1.0f else 0.35f)
                        )
                    }
                }

                Spacer(modifier = Modifier.width(2.dp))

                // Uses the caller's text, not the local field value, and attachments alone make a
                // message sendable. sendEnabled false blocks sending in every case.
                val canSend = (text.isNotBlank() || attachments.isNotEmpty()) && sendEnabled
                // With a glass background, sendability shows through a stronger accent tint (0.45)
                // and through the icon colour. With a solid background, state is carried by the
                // fill colour and the icon stays white.
                val sendBackground = if (backgroundSource != null) {
                    Modifier.liquidGlass(
                        backgroundSource,
                        CircleShape,
                        20f,
                        tint = if (canSend) coloredThickBlurColors(0.45f) else coloredThickBlurColors()
                    )
                } else {
                    Modifier.background(
                        when {
                            isRunning -> MiuixTheme.colorScheme.error
                            canSend -> MiuixTheme.colorScheme.primary
                            else -> MiuixTheme.colorScheme.onSurface.copy(alpha = 0.3f)
                        }
                    )
                }
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .then(sendBackground)
                        .clickable(enabled = canSend || isRunning) {
                            // isRunning is checked first, so while running the button only stops,
                            // even when text is present. A send also ends dictation.
                            if (isRunning) {
                                onStop()
                            } else if (canSend) {
                                if (isRecording) isRecording = false
                                onSend()
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        if (isRunning) Icons.Default.Stop else Icons.Default.ArrowUpward,
                        stringResource(if (isRunning) R.string.stop else R.string.send),
                        Modifier.size(22.dp),
                        tint = if (backgroundSource != null) {
                            when {
                                isRunning -> MiuixTheme.colorScheme.error
                                canSend -> MiuixTheme.colorScheme.primary
                                else -> MiuixTheme.colorScheme.onSurface.copy(alpha = 0.35f)
                            }
                        } else {
                            Color.White
                        }
                    )
                }
            }
        }
    }

    // showAttachSheet is passed with a callback that clears it, and picked attachments or files go
    // straight to the caller's callbacks.
    AttachmentPickerSheet(showAttachSheet, { showAttachSheet = false }, onAttachmentsPicked, onFilePicked)
}

/**
 * Builds the glass tint from a surface layer at 0.6 alpha, plus a primary layer at accentAlpha
 * when that is above zero. For example, 0f gives one layer and 0.3f gives two. remember rebuilds
 * the tint only when either colour or the alpha changes.
 */
@Composable
fun coloredThickBlurColors(accentAlpha: Float = 0f): GlassTint {
    val accent = MiuixTheme.colorScheme.primary
    val base = MiuixTheme.colorScheme.surface
    return remember(accent, base, accentAlpha) {
        val entries = listOf(TintLayer(base.copy(alpha = 0.6f)))
        if (accentAlpha > 0f) {
            GlassTint(entries + TintLayer(accent.copy(alpha = accentAlpha)))
        } else {
            GlassTint(entries)
        }
    }
}

/** Appends [addition] to [base], dropping the longest suffix of [base] that [addition] starts with. */
private fun mergeOverlapping(base: String, addition: String): String {
    // An empty input returns the other string unchanged, so with an empty snapshot the first
    // result becomes the field text as is.
    if (base.isEmpty()) return addition
    if (addition.isEmpty()) return base
    val maxOverlap = minOf(base.length, addition.length)
    var overlap = 0
    // Lengths are tried in ascending order and each match overwrites overlap, so the longest match
    // wins. The match is case-sensitive. Example: base "aa" and addition "aab" match at lengths 1
    // and 2, so overlap is 2 and the result is "aab".
    for (length in 1..maxOverlap) {
        if (base.regionMatches(base.length - length, addition, 0, length)) {
            overlap = length
        }
    }
    return base + addition.substring(overlap)
}

// ── Sub-components ───────────────────────────────────────────────────────

@Composable
fun ExtensionChip(
    icon: ImageVector,
    label: String,
    selected: Boolean = false,
    trailingIcon: ImageVector? = null,
    emphasized: Boolean = false,
    backgroundSource: HazeState? = null,
    onClick: () -> Unit
) {
    // Selected chips draw icon and text in the primary colour; other chips use the secondary text
    // colour.
    val contentColor = if (selected) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.onSurfaceSecondary
    val containerColor =
        if (emphasized) MiuixTheme.colorScheme.surfaceContainerHigh else MiuixTheme.colorScheme.surfaceContainer
    // emphasized only picks the solid container colour, so it has no effect with a glass
    // background. selected overrides both cases, giving a faint primary fill (0.12 alpha) or an
    // accent tint of 0.3.
    val background = if (backgroundSource != null) {
        Modifier.liquidGlass(
            backgroundSource,
            RoundedCornerShape(16.dp),
            20f,
            tint = if (selected) coloredThickBlurColors(0.3f) else coloredThickBlurColors()
        )
    } else {
        Modifier.background(
            if (selected) MiuixTheme.colorScheme.primary.copy(alpha = 0.12f) else containerColor
        )
    }

    // clip precedes clickable so the touch feedback stays inside the rounded shape. Padding comes
    // last so the padded area is clickable too.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .then(background)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 7.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, Modifier.size(15.dp), tint = contentColor)
            Spacer(modifier = Modifier.width(5.dp))
            Text(text = label, color = contentColor, fontSize = 12.sp)
            if (trailingIcon != null) {
                Spacer(modifier = Modifier.width(4.dp))
                Icon(trailingIcon, null, Modifier.size(14.dp), tint = contentColor)
            }
        }
    }
}

/**
 * Hint bar telling that something else is running, with an optional "view" action.
 */
@Composable
fun OtherRunningHintBar(
    runningLabel: String,
    onClick: (() -> Unit)?,
    backgroundSource: HazeState? = null,
    modifier: Modifier = Modifier
) {
    // The end padding is smaller than the start because the optional action carries its own
    // horizontal padding.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .then(
                if (backgroundSource != null) {
                    Modifier.liquidGlass(
                        backgroundSource,
                        RoundedCornerShape(12.dp),
                        20f,
                        tint = coloredThickBlurColors()
                    )
                } else {
                    Modifier.background(MiuixTheme.colorScheme.surfaceContainer)
                }
            )
            .padding(start = 12.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Default.Info, null, Modifier.size(15.dp), tint = MiuixTheme.colorScheme.error)
        Spacer(modifier = Modifier.width(6.dp))
        // weight(1f) lets the label take the free width and pushes the action to the end.
        Text(
            text = runningLabel,
            modifier = Modifier.weight(1f),
            color = MiuixTheme.colorScheme.error,
            fontSize = 12.sp
        )
        // The view action and its arrow appear only when onClick is given; otherwise the bar shows
        // just the label.
        if (onClick != null) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onClick)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.view),
                    color = MiuixTheme.colorScheme.error,
                    fontSize = 12.sp
                )
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    null,
                    Modifier.size(14.dp),
                    tint = MiuixTheme.colorScheme.error
                )
            }
        }
    }
}

/**
 * Recording indicator: pulsing rings scaled by the input [level]; clicking it stops recording.
 */
@Composable
fun VoicePulseCircle(color: Color, level: Float = 0f, onClick: () -> Unit) {
    // Smooths level changes over 80 ms so the rings don't jump with each reading.
    val animatedLevel by animateFloatAsState(level, tween(80, easing = FastOutSlowInEasing))
    val transition = rememberInfiniteTransition(label = "voicePulse")
    // The three rings have periods of 1500, 1900 and 2300 ms, so they drift out of step instead of
    // pulsing together.
    val rings = (0 until 3).map { index ->
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(index * 400 + 1500, easing = EaseOut), RepeatMode.Restart),
            label = "ring_$index"
        )
    }
    // The glow swings between 0.85 and 1 of its size, taking 600 ms each way.
    val centerScale by transition.animateFloat(
        initialValue = 0.85f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(600, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "centerScale"
    )

    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.size(40.dp)) {
            val center = Offset(size.width / 2f, size.height / 2f)
            val maxRadius = minOf(size.width, size.height) / 2f
            // Maps level 0 to 0.75 and level 1 to full size, so louder input enlarges both the
            // rings and the glow.
            val levelScale = animatedLevel * 0.25f + 0.75f
            for (ring in rings) {
                val progress = ring.value
                // Ring alpha stays at 0.5 for the first half of each cycle, then fades to zero,
                // scaled by 0.5 to 1 with the level. The radius grows from 0.8 to 1.0 of half the
                // canvas. Example on the 40 dp canvas at level 1 and progress 0.5: radius 0.9 × 20
                // dp = 18 dp, alpha 0.5.
                drawCircle(
                    color = color.copy(
                        alpha = (1f - progress).coerceIn(0f, 0.5f) * (animatedLevel * 0.5f + 0.5f)
                    ),
                    radius = (0.2f * progress + 0.8f) * maxRadius * levelScale,
                    center = center
                )
            }
            // Soft glow behind the centre button
            drawCircle(
                color = color.copy(alpha = (animatedLevel * 0.5f + 0.5f) * 0.15f),
                radius = maxRadius * centerScale * 0.7f * levelScale,
                center = center
            )
        }
        // A solid 22 dp dot with the mic icon is drawn over the rings, while the whole 40 dp box
        // handles the tap.
        Box(
            modifier = Modifier
                .size(22.dp)
                .clip(CircleShape)
                .background(color),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Icons.Rounded.Mic,
                stringResource(R.string.stop_voice_input),
                Modifier.size(16.dp),
                tint = Color.White
            )
        }
    }
}
