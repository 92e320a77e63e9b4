package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.InsertPhoto
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import me.yun.lspilot.R
import top.yukonga.miuix.kmp.basic.BasicComponent
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.extra.SuperBottomSheet
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** 输入栏里待发送的附件: 图片显示缩略图, 其它文件显示文件名; 每项右上角的 × 移除它. 没有附件时不占位置. */
@Composable
fun AttachmentPreviewRow(attachments: List<Attachment>, onRemove: (Attachment) -> Unit) {
    if (attachments.isEmpty()) return
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(start = 12.dp, top = 12.dp, end = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        attachments.forEach { att ->
            Box {
                if (att.isImage) {
                    val bitmap by produceState(ContentBitmapCache.getCached(att.uri), att.uri) {
                        value = ContentBitmapCache.loadCached(context, att.uri)
                    }
                    val loaded = bitmap
                    if (loaded != null) {
                        Image(loaded.asImageBitmap(), att.name, Modifier.size(56.dp).clip(RoundedCornerShape(10.dp)), contentScale = ContentScale.Crop)
                    } else {
                        Box(Modifier.size(56.dp).clip(RoundedCornerShape(10.dp)).background(MiuixTheme.colorScheme.surfaceContainerHigh), contentAlignment = Alignment.Center) {
                            Icon(Icons.Default.InsertPhoto, att.name, Modifier.size(22.dp), tint = MiuixTheme.colorScheme.onSurfaceSecondary)
                        }
                    }
                } else {
                    Row(
                        modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(MiuixTheme.colorScheme.surfaceContainerHigh)
                            .padding(start = 8.dp, top = 8.dp, end = 24.dp, bottom = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Default.AttachFile, null, Modifier.size(14.dp), tint = MiuixTheme.colorScheme.onSurfaceSecondary)
                        Spacer(Modifier.width(4.dp))
                        Text(att.name, color = MiuixTheme.colorScheme.onSurface, fontSize = 12.sp, maxLines = 1)
                    }
                }
                IconButton(onClick = { onRemove(att) }, modifier = Modifier.align(Alignment.TopEnd).size(20.dp)) {
                    Icon(Icons.Default.Close, stringResource(R.string.remove), Modifier.size(14.dp), tint = MiuixTheme.colorScheme.onSurface)
                }
            }
        }
    }
}

/**
 * 选择附件的底部面板: "图片" 可多选, 选中的图片作为附件交给 [onAttachmentsPicked];
 * "文件" 选一个文档, 把它的 content uri 交给 [onFilePicked]. 选完或取消都会关闭面板.
 */
@Composable
fun AttachmentPickerSheet(
    show: Boolean,
    onDismiss: () -> Unit,
    onAttachmentsPicked: (List<Attachment>) -> Unit,
    onFilePicked: (String) -> Unit,
) {
    val context = LocalContext.current
    val imageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) onAttachmentsPicked(uris.map { attachmentOf(context, it, isImage = true) })
    }
    val fileLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) onFilePicked(uri.toString())
    }
    SuperBottomSheet(show = show, title = stringResource(R.string.attach), onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            BasicComponent(title = stringResource(R.string.attach_image), onClick = {
                onDismiss()
                imageLauncher.launch("image/*")
            })
            BasicComponent(title = stringResource(R.string.attach_file), onClick = {
                onDismiss()
                fileLauncher.launch(arrayOf("*/*"))
            })
        }
    }
}

/** 从 ContentResolver 读出显示名、大小与类型; 查不到时名字取 uri 的最后一段. */
private fun attachmentOf(context: Context, uri: Uri, isImage: Boolean): Attachment {
    var name = uri.lastPathSegment ?: uri.toString()
    var size = 0L
    runCatching {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
            if (c.moveToFirst()) {
                c.getString(0)?.let { name = it }
                if (!c.isNull(1)) size = c.getLong(1)
            }
        }
    }
    val mime = context.contentResolver.getType(uri) ?: if (isImage) "image/*" else "application/octet-stream"
    return Attachment(uri.toString(), name, mime, size, isImage)
}
