/*
 * Renders a plan as a bordered card with a header and completed/total counter, a thin progress bar
 * and one numbered row per step. Each step's state comes only from its status string: "completed"
 * and "in_progress" each get their own indicator and text color, and every other value is drawn as
 * pending. The same completed count drives both the counter and the bar width, and the counter
 * turns primary once every step is done.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import me.yun.lspilot.R

/**
 * Plan card — renders a plan with a step counter, a progress bar
 * and one row per step.
 *
 * Shows:
 * - Header: label + step counter (completed/total)
 * - Progress bar (thin colored line)
 * - Each step with an icon when completed, a spinner when in progress
 *   and another icon when pending
 * - Active step highlighted in primary color
 */
@Composable
fun PlanCard(plan: ChatItem.Plan) {
    // Only the exact string "completed" counts. For example, statuses completed, in_progress and
    // pending give completed = 1 and total = 3.
    val completed = plan.items.count { it.status == "completed" }
    val total = plan.items.size

    // Body (header, progress bar, steps)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                0.7.dp,
                MaterialTheme.colorScheme.outline.copy(alpha = 0.5f),
                RoundedCornerShape(14.dp)
            )
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        // The header tint is stronger while the plan is active and muted once it is not.
        val accent = if (plan.isActive)
            MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant

        // Header row: label, icon and step count
        ThinkingHead(
            text = stringResource(R.string.plan_title),
            active = plan.isActive,
            icon = Icons.Default.Checklist,
            color = accent,
            trailing = { StepCountLabel(completed, total) },
        )

        Spacer(Modifier.height(6.dp))

        // Progress bar — thin line showing completion over a track
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
        ) {
            // The fill width is the completed fraction, so 1 of 3 steps fills about 33% of the
            // track. With no steps the fraction is 0, so the division never runs with a zero
            // total.
            Box(
                modifier = Modifier
                    .fillMaxWidth(if (total > 0) completed.toFloat() / total else 0f)
                    .height(3.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(MaterialTheme.colorScheme.primary)
            )
        }

        Spacer(Modifier.height(4.dp))

        // Steps
        plan.items.forEachIndexed { index, item ->
            val isActive = item.status == "in_progress"
            // A status sets at most one of these flags. Any other string, including an unknown
            // one, falls through to the pending branch.
            val isCompleted = item.status == "completed"
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Status indicator
                when {
                    isCompleted -> Icon(
                        Icons.Default.CheckCircle,
                        null,
                        Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    // A running step shows an indeterminate spinner instead of an icon, sized
                    // slightly smaller than the 16 dp icons.
                    isActive -> CircularProgressIndicator(
                        modifier = Modifier.size(14.dp),
                        strokeWidth = 1.8.dp
                    )
                    else -> Icon(
                        Icons.Default.RadioButtonUnchecked,
                        null,
                        Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }

                // Numbering is one-based from the list index, so the first step reads "1. "
                // followed by its content.
                Spacer(Modifier.width(10.dp))

                // Step number + text
                Text(
                    "${index + 1}. ${item.content}",
                    fontSize = 14.sp,
                    fontWeight = if (isActive) FontWeight.Medium else FontWeight.Normal,
                    color = when {
                        // Finished steps are muted, the running step is highlighted in primary,
                        // and pending steps use the normal text color.
                        isCompleted -> MaterialTheme.colorScheme.onSurfaceVariant
                        isActive -> MaterialTheme.colorScheme.primary
                        else -> MaterialTheme.colorScheme.onSurface
                    }
                )
            }
        }
    }
}

/**
 * Colors the counter primary when completed equals total. An empty plan shows 0/0, which is also
 * highlighted.
 */
@Composable
private fun StepCountLabel(completed: Int, total: Int) {
    Text(
        "$completed/$total",
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        color = if (completed == total)
            MaterialTheme.colorScheme.primary
        else MaterialTheme.colorScheme.onSurfaceVariant
    )
}
