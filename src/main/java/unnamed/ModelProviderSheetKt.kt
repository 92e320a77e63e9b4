/*
 * Renders a two-pane picker body: the left pane lists providers and ends with an add row, and the
 * right pane lists the models of the selected provider. ModelProviderSheetContent keeps no state
 * of its own. The caller passes in the list, the current provider and model, and the callbacks,
 * and each click reports back so the caller can update those values and trigger recomposition.
 * providerItems and modelItems fill the two LazyColumns, both through SelectRow, which marks a row
 * as chosen by comparing provider ids or model strings. When there is no provider or no model to
 * list, the right pane shows an EmptyHint instead of a list.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.net.URI
import me.yun.lspilot.R
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * Both panes take weight 1f, so they split the width evenly. The Row's height is capped between
 * 280 and 420 dp, which gives each fillMaxHeight column, and the LazyColumn inside it, a bounded
 * height to scroll within.
 */
@Composable
internal fun ModelProviderSheetContent(
    providers: List<ProviderConfig>,
    selectedProvider: ProviderConfig?,
    selectedModel: String?,
    onProviderSelect: (ProviderConfig) -> Unit,
    onModelSelect: (ProviderConfig, String) -> Unit,
    onAddProvider: () -> Unit,
) {
    // 两 pane：左 provider / 右 model，中间一根竖分隔线。
    // pane 之内各自独立滚动（LazyColumn）。
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 280.dp, max = 420.dp)
            .padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // ── Provider pane ────────────────────────────────────────────────
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
        ) {
            // The count is the total number of providers. PaneHeader drops the count when it is
            // zero, so an empty list shows only the title.
            PaneHeader(title = stringResource(R.string.providerPaneTitle), count = providers.size)
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The add row is appended after the provider rows, so it is always last and still
                // appears when the provider list is empty.
                providerItems(
                    providers = providers,
                    selectedProvider = selectedProvider,
                    onProviderSelect = onProviderSelect,
                    onAddProvider = onAddProvider,
                )
            }
        }

        // ── Pane divider ─────────────────────────────────────────────────
        VerticalDivider(
            modifier = Modifier.fillMaxHeight().padding(horizontal = 6.dp),
        )

        // ── Model pane ───────────────────────────────────────────────────
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
        ) {
            // With no provider selected, the count falls back to 0, which hides the count in the
            // header.
            PaneHeader(
                title = stringResource(R.string.modelPaneTitle),
                count = selectedProvider?.models?.size ?: 0,
            )
            // The null branch has to come first. Once it is ruled out, the smart cast lets the
            // later branches read selectedProvider.models without a null check.
            when {
                selectedProvider == null -> EmptyHint(stringResource(R.string.noProviderSelected))
                selectedProvider.models.isEmpty() -> EmptyHint(stringResource(R.string.noModelsAvailable))
                else -> LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    modelItems(
                        provider = selectedProvider,
                        selectedModel = selectedModel,
                        onModelSelect = onModelSelect,
                    )
                }
            }
        }
    }
}

/**
 * Shows the title, then "· n" in a smaller, dimmer style. For example, a count of 3 appends "· 3",
 * and a count of 0 shows the title alone.
 */
@Composable
private fun PaneHeader(title: String, count: Int) {
    Row(
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            fontSize = 13.sp,
            color = MiuixTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
        )
        if (count > 0) {
            Spacer(Modifier.width(6.dp))
            Text(
                text = "· $count",
                fontSize = 12.sp,
                color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
            )
        }
    }
}

/**
 * Rows are keyed by provider.id, so ids must be unique within the list for LazyColumn keys.
 * Selection also compares ids, so a new ProviderConfig instance with the same id as the selected
 * one still renders as selected.
 */
private fun LazyListScope.providerItems(
    providers: List<ProviderConfig>,
    selectedProvider: ProviderConfig?,
    onProviderSelect: (ProviderConfig) -> Unit,
    onAddProvider: () -> Unit,
) {
    items(
        count = providers.size,
        key = { providers[it].id },
    ) { idx ->
        val provider = providers[idx]
        SelectRow(
            title = provider.name,
            subtitle = providerSubtitle(provider),
            selected = provider.id == selectedProvider?.id,
            onClick = { onProviderSelect(provider) },
            icon = ProviderIcons.resolveIcon(provider.type, provider.name) ?: Icons.Default.Settings,
        )
    }
    item {
        AddProviderRow(onClick = onAddProvider)
    }
}

/**
 * Each model string serves as its own key, so model names must be unique within one provider. The
 * provider is passed to onModelSelect together with the model, so the caller learns both halves of
 * the choice in one callback.
 */
private fun LazyListScope.modelItems(
    provider: ProviderConfig,
    selectedModel: String?,
    onModelSelect: (ProviderConfig, String) -> Unit,
) {
    val models = provider.models
    items(
        count = models.size,
        key = { models[it] },
    ) { idx ->
        val model = models[idx]
        SelectRow(
            title = model,
            subtitle = null,
            selected = model == selectedModel,
            onClick = { onModelSelect(provider, model) },
        )
    }
}

/**
 * The clip comes before clickable, so the press ripple stays inside the rounded corners. The
 * padding comes after clickable, so the padded area is part of the touch target.
 */
@Composable
private fun AddProviderRow(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MiuixTheme.colorScheme.primary,
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = stringResource(R.string.addProvider),
            color = MiuixTheme.colorScheme.primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Shown in place of the model list. It is a plain Row without scrolling or weight, so it sits at
 * the top of the pane.
 */
@Composable
private fun EmptyHint(text: String) {
    Row(
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MiuixTheme.colorScheme.onSurfaceVariantSummary,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
            fontSize = 13.sp,
        )
    }
}

/**
 * 一行可点选项：可选图标，标题 / 副标题，右侧 [RadioButton]。整行可点，命中走 [onClick]。
 *
 * 选中态背景走 primary.copy(alpha=0.12)。
 */
@Composable
private fun SelectRow(
    title: String,
    subtitle: String?,
    selected: Boolean,
    onClick: () -> Unit,
    icon: ImageVector? = null,
) {
    // Color.Unspecified makes background draw nothing, so unselected rows show whatever lies
    // behind the sheet.
    val bg = if (selected) {
        MiuixTheme.colorScheme.primary.copy(alpha = 0.12f)
    } else {
        androidx.compose.ui.graphics.Color.Unspecified
    }
    // Modifier order matters here: clip before background rounds the highlight, clickable before
    // padding makes the whole padded row respond to taps, and background before clickable keeps
    // the ripple drawn over the highlight.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MiuixTheme.colorScheme.onSurfaceVariantSummary,
            )
            Spacer(Modifier.width(8.dp))
        }
        // weight(1f) gives the text column all the width left after the icon and radio button,
        // which keeps the RadioButton pinned to the right edge. Titles wrap to at most two lines
        // and then end in an ellipsis.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = if (selected) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // A null or blank subtitle skips both the spacer and the text. Model rows pass null,
            // so they are a single title line.
            if (!subtitle.isNullOrBlank()) {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = subtitle,
                    color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        // RadioButton 与整行共用同一个 onClick
        RadioButton(selected = selected, onClick = onClick)
    }
}

/**
 * This is composable only because stringResource needs a composition. runCatching turns a base URL
 * that URI cannot parse into null, and host is also null for strings with no authority part. In
 * both cases orEmpty yields "" and the count-only string is used. A URL with a scheme and a host
 * picks the string that shows that host and the model count n.
 */
@Composable
private fun providerSubtitle(provider: ProviderConfig): String {
    val n = provider.models.size
    val host = runCatching { URI(provider.baseUrl).host }.getOrNull().orEmpty()
    return if (host.isBlank()) stringResource(R.string.providerModelCount, n)
    else stringResource(R.string.providerHostModelCount, host, n)
}
