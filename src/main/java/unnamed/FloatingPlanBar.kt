/*
 * Shows a to-do list as a compact floating pill that expands into a numbered checklist when
 * tapped. The counts, the current item and the progress fraction are all derived from the raw
 * status strings on each recomposition. Only the expanded flag is held as state, so the collapsed
 * and expanded layouts are two views of the same item list. Items are grouped as "completed",
 * "in_progress" or anything else, and anything else is drawn like a pending step. When a HazeState
 * is passed, the pill uses a glass background tied to that state; otherwise it uses the opaque
 * surface colour.
 */
package unnamed

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.chrisbanes.haze.HazeState
import me.yun.lspilot.R

@Composable
fun FloatingPlanBar(
    items: List<TodoItem>,
    glassState: HazeState? = null,
    modifier: Modifier = Modifier
) {
    // Remembered locally, so the pill starts collapsed again whenever it leaves and re-enters
    // composition; the clickable on the whole column is the only thing that flips it.
    var expanded by remember { mutableStateOf(false) }
    val total = items.size
    // Only the exact string "completed" counts as done, so an unknown or differently cased status
    // counts toward total but never toward doneCount.
    val doneCount = items.count { it.status == "completed" }
    // Prefers the first in-progress item, then falls back to the first pending one; if every item
    // is completed or has another status, this is null and the collapsed text is empty.
    val currentItem = items.find { it.status == "in_progress" } ?: items.find { it.status == "pending" }

    val pillShape = RoundedCornerShape(22.dp)

    // Modifier order matters here: shadow comes before clip so the shadow is drawn outside the
    // clipped pill, and clickable follows the background so the ripple stays inside the shape.
    // Padding comes after clickable so the whole pill is tappable, and animateContentSize comes
    // last so expanding and collapsing resize over 200 ms.
    Column(
        modifier
            .shadow(6.dp, pillShape)
            .clip(pillShape)
            .then(
                if (glassState != null) {
                    // The glass effect reads from the shared HazeState and clips to the same pill
                    // shape, taking the place of the opaque surface fill in the else branch.
                    Modifier.liquidGlass(
                        glassState,
                        pillShape,
                        20f,
                        tint = coloredThickBlurColors()
                    )
                } else {
                    Modifier.background(MaterialTheme.colorScheme.surface)
                }
            )
            .clickable { expanded = !expanded }
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .animateContentSize(tween(200)),
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (expanded) {
                Icon(
                    Icons.Default.Check,
                    null,
                    Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    stringResource(R.string.plan_title),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
                // The weighted spacer pushes the count and arrow to the right edge when expanded;
                // in the collapsed row, the weighted item text does the same job.
                Spacer(Modifier.weight(1f))
            } else {
                // The spinner signals any in-progress item, even one that is not first; when only
                // pending items remain, a check icon shows next to the pending item's text.
                if (items.any { it.status == "in_progress" }) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(14.dp),
                        color = MaterialTheme.colorScheme.primary,
                        strokeWidth = 1.8.dp
                    )
                } else {
                    Icon(
                        Icons.Default.Check,
                        null,
                        Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
                Spacer(Modifier.width(8.dp))
                Text(
                    currentItem?.content ?: "",
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Shown in both states and tinted primary when doneCount equals total, which also
            // holds for an empty list (0/0).
            Text(
                "$doneCount/$total",
                color = if (doneCount == total) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.width(4.dp))
            // The same arrow flips 180 degrees to point up while the list is open.
            Icon(
                Icons.Default.KeyboardArrowDown,
                null,
                Modifier.size(16.dp).rotate(if (expanded) 180f else 0f),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        // Progress bar
        Spacer(Modifier.height(6.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
        ) {
            // The fill width is the done fraction of the track; for example, 3 of 4 completed
            // gives 3f / 4 = 0.75 of the width.
            Box(
                modifier = Modifier
                    .fillMaxWidth(doneCount.toFloat() / total)
                    .height(3.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(MaterialTheme.colorScheme.primary)
            )
        }

        // Expanded list
        if (expanded) {
            Spacer(Modifier.height(6.dp))
            // Numbering starts at 1 from the list index, so numbers follow list order rather than
            // status.
            items.forEachIndexed { idx, it ->
                Row(Modifier.fillMaxWidth().padding(vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Any status other than the two known strings gets the close icon, matching
                    // the onSurface text colour in the else branch below.
                    when (it.status) {
                        "completed" -> Icon(
                            Icons.Default.CheckCircle,
                            null,
                            Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                        "in_progress" -> CircularProgressIndicator(
                            modifier = Modifier.size(14.dp),
                            color = MaterialTheme.colorScheme.primary,
                            strokeWidth = 1.8.dp
                        )
                        else -> Icon(
                            Icons.Default.Close,
                            null,
                            Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    Spacer(Modifier.width(10.dp))
                    Text(
                        "${idx + 1}. ${it.content}",
                        color = when (it.status) {
                            "completed" -> MaterialTheme.colorScheme.onSurfaceVariant
                            "in_progress" -> MaterialTheme.colorScheme.primary
                            else -> MaterialTheme.colorScheme.onSurface
                        },
                        fontSize = 14.sp,
                        fontWeight = if (it.status == "in_progress") FontWeight.Medium else FontWeight.Normal
                    )
                }
            }
        }
    }
}
