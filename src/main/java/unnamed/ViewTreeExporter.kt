package unnamed

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * UI 视图树导出：遍历宿主 App 各 Window 的根 View 子树（[ViewRoots.getViews]），
 * 拍成只读快照后序列化为纯文本（属性 / 继承链 / 父子树 / 创建调用栈 / 文本搜索）。
 * 每次导出重新采样，无跨调用缓存；失败时返回以 `//` 开头的说明文本。
 */
object ViewTreeExporter {

    // ─────────────────────────────────────────────────────────────────
    // 公共 API
    // ─────────────────────────────────────────────────────────────────

    /** 导出 query 选中元素的完整属性。 */
    fun exportProperties(query: String?): String = runCatching {
        val nodes = flattenNodes(collectWindows())
        val selected = selectNodes(nodes, query)
        if (selected.isEmpty()) "// 未找到元素：${query ?: "(默认首个)"}"
        else selected.joinToString("\n\n") { describeNode(it) }
    }.getOrElse { "// 属性导出失败：${it.message}" }

    /** query 首个元素的类名继承链。 */
    fun exportAncestry(query: String?): String = runCatching {
        val nodes = flattenNodes(collectWindows())
        val selected = selectNodes(nodes, query).firstOrNull()
            ?: return "// 未找到元素：${query ?: "(默认首个)"}"
        // The chain is empty only when the snapshot node holds no view.
        val chain = classHierarchy(selected.view)
        if (chain.isEmpty()) "// 元素 ${selected.resId} 无类名继承链（可能为 Compose 元素）"
        else chain.withIndex().joinToString("\n") { (i, cls) -> "  ".repeat(i + 1) + cls }
    }.getOrElse { "// 继承链导出失败：${it.message}" }

    /** 父元素整棵子树 —— 定位 query 节点的父节点并导出其全部子元素树。 */
    fun exportParentTree(query: String?): String = runCatching {
        val nodes = flattenNodes(collectWindows())
        val selected = selectNodes(nodes, query).firstOrNull()
            ?: return "// 未找到元素：${query ?: "(默认首个)"}"
        val parent = findParent(nodes, selected)
            ?: return "// 元素 ${selected.resId} 已是根节点（无父元素）"
        val sb = StringBuilder()
        var idx = 0
        // The counter is local and starts at 1, so these numbers count within this subtree only.
        // They are not the global numbers accepted as `#N`.
        appendTree(sb, parent, 0) { ++idx }
        "父元素 ${parent.resId} (${parent.className}) 及其整棵子树：\n" + sb.append("\n")
    }.getOrElse { "// 父元素导出失败：${it.message}" }

    /** query 首个元素的直接子元素（含各自子树）。 */
    fun exportChildren(query: String?): String = runCatching {
        val nodes = flattenNodes(collectWindows())
        val selected = selectNodes(nodes, query).firstOrNull()
            ?: return "// 未找到元素：${query ?: "(默认首个)"}"
        // This return leaves exportChildren directly. runCatching is inline, so the message
        // bypasses getOrElse.
        if (selected.children.isEmpty()) return "// 元素 ${selected.resId} 无子元素（叶子节点）"
        val sb = StringBuilder()
        sb.append("元素 ${selected.resId} (${selected.className}) 的直接子元素（含各自子树）：\n")
        var idx = 0
        // Numbering restarts at 1 here and runs on across all children. It does not match the
        // global `#N`.
        for (child in selected.children) appendTree(sb, child, 0) { ++idx }
        sb.toString()
    }.getOrElse { "// 子元素导出失败：${it.message}" }

    /** query 元素的创建调用栈。 */
    fun exportCreationStacks(query: String?): String = runCatching {
        val nodes = flattenNodes(collectWindows())
        val selected = selectNodes(nodes, query)
        if (selected.isEmpty()) "// 未找到元素：${query ?: "(默认首个)"}"
        else selected.joinToString("\n\n---\n\n") { node ->
            val stack = ModuleBootstrap.creationStackOf(node.view)
            if (!stack.isNullOrBlank()) "元素 ${node.resId} (${node.className}) 创建调用栈：\n$stack"
            else "// 未捕获到 ${node.resId} (${node.className}) 的创建调用栈。\n" +
                "// 提示：需先开启 UI 检视（ui_inspect_on）以 hook View 构造；若仍无栈，说明该 View 在 hook 生效前已创建。"
        }
    }.getOrElse { "// 创建堆栈导出失败：${it.message}" }

    /** 整个界面各 Window 的布局树骨架。 */
    fun exportLayoutTree(query: String?): String = runCatching { dumpWindowTree(query) }
        .getOrElse { "// 布局树导出失败：${it.message}" }

    /**
     * 在界面中按文本定位 —— 扫描各 Window 所有 View 的 text / desc / hint。
     * `keyword` 必填，可带模式后缀：`keyword|mode:regex`（正则）/
     * `keyword|mode:fuzzy`（模糊，keyword 每个字符都出现即匹配）；其余为忽略大小写的子串匹配。
     */
    fun exportTextSearch(query: String?): String = runCatching { searchTextNodes(query) }
        .getOrElse { "// 文本搜索失败：${it.message}" }

    /**
     * 宿主收到 App 的扫描请求（4006）时的入口：query 为工具名，element 为它的 element_id / keyword。
     * View 只能在主线程读：别的线程调用时交给主线程执行，最多等 5 秒。
     */
    fun scan(query: String?, element: String?): String {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val task = FutureTask { scan(query, element) }
            Handler(Looper.getMainLooper()).post(task)
            return runCatching { task.get(5, TimeUnit.SECONDS) }.getOrElse { "// 扫描未完成：${it.message}" }
        }
        return when (query) {
            "get_layout_tree" -> exportLayoutTree(element)
            "get_element_info" -> exportProperties(element)
            "get_element_inheritance" -> exportAncestry(element)
            "get_element_stack" -> exportCreationStacks(element)
            "get_element_parent" -> exportParentTree(element)
            "get_element_children" -> exportChildren(element)
            "search_layout_text" -> exportTextSearch(element)
            else -> "// 未知的扫描类型：$query"
        }
    }

    // ─────────────────────────────────────────────────────────────────
    // 找父：在所有节点中找 children 含 target 的节点
    // ─────────────────────────────────────────────────────────────────

    fun findParent(nodes: List<SnapshotNode>, target: SnapshotNode): SnapshotNode? {
        for (n in nodes) {
            // This uses identity rather than data-class equality, so only the very instance from
            // this flattening matches, not an equal-looking node from another snapshot.
            if (n.children.any { it === target }) return n
        }
        return null
    }

    // ─────────────────────────────────────────────────────────────────
    // 节点选择：`depth:N` / 数字 / 精确 / 子串
    // ─────────────────────────────────────────────────────────────────

    fun selectNodes(nodes: List<SnapshotNode>, query: String?): List<SnapshotNode> {
        // A null or blank query selects only the first node in flattened order, which is the first
        // child of the first window's root view.
        if (query.isNullOrBlank()) return nodes.take(1)
        val q = query.trim()
        // `depth:N` → 所有 depth==N 的节点
        Regex("^depth:\\s*(\\d+)$", RegexOption.IGNORE_CASE).find(q)?.let { m ->
            val d = m.groupValues[1].toInt()
            // For `depth:N`, depth 0 means a direct child of a window's root view. The root itself
            // is never a node.
            return nodes.filter { it.depth == d }
        }
        // `#N` / 纯数字 / `,` 分隔数字 → 按扁平序号（1-based），支持多选
        Regex("^#?(\\d+(?:\\s*,\\s*\\d+)*)$").find(q)?.let { m ->
            val indices = m.groupValues[1].split(",").map { it.trim().toInt() }
            // Numbers are 1-based positions in the flattened list. Out-of-range numbers are
            // dropped, and query order and duplicates are kept, so "3,3" returns node 3 twice. A
            // digit run too long for Int makes toInt throw, and the caller's runCatching turns
            // that into a failure text.
            return indices.mapNotNull { idx -> nodes.getOrNull(idx - 1) }
        }
        // 精确 / 子串 rid 匹配
        return nodes.filter { n ->
            n.resId == q || n.resId.contains(q, ignoreCase = true)
        }
    }

    // ─────────────────────────────────────────────────────────────────
    // 抽取（快照模式）
    // ─────────────────────────────────────────────────────────────────

    /** 视图节点快照：从 root View 沿 parent-child 关系采集。 */
    data class SnapshotNode(
        val view: View?,
        val resId: String,
        val className: String,
        val depth: Int,
        val children: MutableList<SnapshotNode> = mutableListOf()
    )

    data class SnapshotWindow(
        val title: String,
        val rootChildren: MutableList<SnapshotNode> = mutableListOf()
    )

    fun collectTree(view: View, parent: MutableList<SnapshotNode>, depth: Int) {
        val node = SnapshotNode(view, resourceIdName(view), view.javaClass.name, depth)
        /**
         * The node is added before its children, which keeps the list in pre-order.
         */
        parent += node
        if (view is ViewGroup) {
            val n = view.childCount
            for (i in 0 until n) {
                // getChildAt returns null for an index past the current child count.
                val c = view.getChildAt(i) ?: continue
                collectTree(c, node.children, depth + 1)
            }
        }
    }

    fun collectWindows(): List<SnapshotWindow> {
        // Without a host application the result is empty, which callers report as "not found" or
        // "no window".
        val app = LoaderInfo.hostApplication?.applicationContext
            ?: return emptyList()
        val list = mutableListOf<SnapshotWindow>()
        // 只保留属于宿主 App 的根 View（applicationContext 相同或包名相同）
        val roots = (ViewRoots.getViews() ?: emptyList<View>()).filter { root ->
            runCatching { root.context?.applicationContext === app || root.context?.packageName == app.packageName }
                .getOrDefault(false)
        }
        // Only roots whose context has the same applicationContext or package name are kept. Any
        // exception during that check drops the root.
        for (root in roots) {
            // The title is just the root's simple class name, so windows are told apart only by
            // their #index in the dump.
            val wnode = SnapshotWindow(root.javaClass.simpleName)
            if (root is ViewGroup) {
                val n = root.childCount
                for (i in 0 until n) {
                    val c = root.getChildAt(i) ?: continue
                    collectTree(c, wnode.rootChildren, 0)
                }
            }
            list += wnode
        }
        return list
    }

    fun flattenNodes(windows: List<SnapshotWindow>): List<SnapshotNode> {
        val out = mutableListOf<SnapshotNode>()
        // The order is windows in order, then pre-order within each. The `#N` numbers printed by
        // dumpWindowTree and searchTextNodes follow this same order. Every call re-samples the
        // views, so a number can point elsewhere if the screen changed between calls.
        windows.forEach { w -> w.rootChildren.forEach { collectNodes(it, out) } }
        return out
    }

    /** 先序展开节点及其子树。 */
    fun collectNodes(node: SnapshotNode, out: MutableList<SnapshotNode>) {
        out += node
        node.children.forEach { collectNodes(it, out) }
    }

    // ─────────────────────────────────────────────────────────────────
    // 纯文本序列化
    // ─────────────────────────────────────────────────────────────────

    /**
     * **完整属性 dump** —— rid / 类名 / 继承链 / 尺寸 / visibility / 交互状态 /
     * margin / padding / background / 文本样式。
     */
    fun describeNode(node: SnapshotNode): String {
        val v = node.view
        val sb = StringBuilder()
        sb.append("元素: ${node.resId} ${node.className}  (depth=${node.depth})\n")
        // 宽 / 高
        val w = v?.width ?: 0
        val h = v?.height ?: 0
        sb.append("  布局类: ${v?.javaClass?.name ?: "—"}\n")
        // A node without a view gets only the header and class lines.
        if (v == null) return sb.toString()
        // 继承链：从实际类向上到 View
        val chain = classHierarchy(v).joinToString(" → ")
        sb.append("  继承: $chain\n")
        // 尺寸
        sb.append("  尺寸: ${w} x ${h}\n")
        // visibility
        val visStr = when (v.visibility) {
            // Every value other than VISIBLE and INVISIBLE prints as gone.
            View.VISIBLE -> "visible"; View.INVISIBLE -> "invisible"; else -> "gone"
        }
        sb.append("  visibility: $visStr\n")
        // 交互
        sb.append("  enabled: ${v.isEnabled}   clickable: ${v.isClickable}   focusable: ${v.isFocusable}\n")
        // margin / padding
        val lp = v.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            sb.append("  margin: L${lp.leftMargin} T${lp.topMargin} R${lp.rightMargin} B${lp.bottomMargin}\n")
        }
        sb.append("  padding: L${v.paddingLeft} T${v.paddingTop} R${v.paddingRight} B${v.paddingBottom}\n")
        // background：类名 + 可读出的纯色
        val bg = v.background
        sb.append("  background: " + (bg?.javaClass?.simpleName ?: "none"))
        val bgColor: Int? = when (bg) {
            is ColorDrawable -> bg.color
            is GradientDrawable -> runCatching { bg.color?.defaultColor }.getOrNull()
            else -> null
        }
        if (bgColor != null) {
            // Alpha is masked off, so 0x80FF0000 prints as #FF0000.
            sb.append(String.format(" #%06X", bgColor and 0xFFFFFF))
        }
        sb.append('\n')
        // TextView 额外属性（text / color / size）
        if (v is TextView) {
            sb.append("  text: \"${v.text}\"\n")
            // This is in pixels, not sp.
            sb.append("  textSize: ${v.textSize}px\n")
            runCatching {
                sb.append("  textColor: ${String.format("#%06X", v.currentTextColor and 0xFFFFFF)}\n")
            }
        }
        return sb.toString()
    }

    /**
     * 各 Window 的树结构 dump，每行为序号 / rid / 类名。
     * `max_depth` / `include_invisible` 参数会被解析，但不影响输出。
     */
    fun dumpWindowTree(query: String?): String {
        val maxDepth = query?.let { Regex("max_depth=(\\d+)").find(it)?.groupValues?.get(1)?.toIntOrNull() }
        val includeInvisible = query?.let { Regex("include_invisible=(\\w+)").find(it)?.groupValues?.get(1)?.toBooleanStrictOrNull() }
        val windows = collectWindows()
        // This is empty when the host application is unknown or no root view belongs to it.
        if (windows.isEmpty()) return "// 未获取到任何宿主 Window（当前界面无可见 DecorView）"
        val sb = StringBuilder()
        var globalIdx = 0
        for ((wi, w) in windows.withIndex()) {
            sb.append("-- Window #$wi (${w.title})\n")
            if (w.rootChildren.isEmpty()) sb.append("   (无可见元素)\n")
            else {
                for (root in w.rootChildren) appendTree(sb, root, 0) { ++globalIdx }
            }
            sb.append("\n")
        }
        val result = sb.toString().trimEnd()
        return if (includeInvisible == false) result else result
    }

    /** 文本搜索：扫描各 Window 所有 View 的 text/desc/hint，按子串/正则/模糊匹配。 */
    fun searchTextNodes(query: String?): String {
        if (query.isNullOrBlank()) return "// 缺少搜索关键字（参数 keyword 必填）"
        // 解析 `keyword|mode:regex`
        val (rawKeyword, mode) = parseQuery(query.trim())
        val windows = collectWindows()
        if (windows.isEmpty()) return "// 未获取到任何宿主 Window（当前界面无可见元素）"
        val matchFn = buildMatcher(rawKeyword, mode)
        val results = mutableListOf<Pair<Int, String>>()
        var matchIdx = 0
        windows.forEach { w -> w.rootChildren.forEach { collectMatches(it, matchFn, { ++matchIdx }, results) } }
        val modeLabel = when (mode) {
            "regex" -> "（正则）"; "fuzzy" -> "（模糊）"; else -> ""
        }
        if (results.isEmpty()) {
            return "// 未在界面中找到包含 \"${rawKeyword}\" $modeLabel 的文本元素。"
        }
        val text = results.joinToString("\n") { (i, d) -> "  #$i $d" }
        return "在界面中找到 ${results.size} 个包含 \"$rawKeyword\" $modeLabel 的文本元素：\n$text"
    }

    /** 递归遍历节点，每个节点取一个序号；命中的节点以 (序号, 描述) 收集。 */
    fun collectMatches(
        node: SnapshotNode,
        matchFn: (String) -> Boolean,
        nextIndex: () -> Int,
        out: MutableList<Pair<Int, String>>
    ) {
        // The number is taken before the match test, so every node uses one up. A hit's number
        // therefore equals its flattened position and can be passed back as `#N`.
        val i = nextIndex()
        describeMatchingView(node.view, matchFn)?.let { desc ->
            out += i to desc
        }
        for (c in node.children) collectMatches(c, matchFn, nextIndex, out)
    }

    /** 按 mode 构造匹配器：regex / fuzzy / 默认忽略大小写的子串匹配。 */
    fun buildMatcher(keyword: String, modeStr: String): (String) -> Boolean = when (modeStr) {
        "regex" -> {
            // 正则非法时任何文本都不匹配
            val re = runCatching { Regex(keyword, RegexOption.IGNORE_CASE) }.getOrNull()
            if (re == null) {
                { _: String -> false }
            } else {
                { s: String -> re.containsMatchIn(s) }
            }
        }
        "fuzzy" -> {
            // The keyword becomes a set of lowercased characters, so repeats and order don't
            // matter: "aab" only needs an "a" and a "b" somewhere.
            val kw = keyword.map { it.toString().lowercase() }.toSet()
            fun(s: String): Boolean {
                // 模糊：keyword 中每个字符都出现在 s 中（字符级包含即可，非连续）
                return kw.all { ch -> s.lowercase().contains(ch) }
            }
        }
        else -> fun(s: String): Boolean = s.contains(keyword, ignoreCase = true)
    }

    /** 解析 `keyword|mode:xxx`，返回 (keyword, mode)。 */
    fun parseQuery(q: String): Pair<String, String> {
        val idx = q.indexOf("|mode:")
        if (idx < 0) return q to "normal"
        // 6 is the length of "|mode:". The mode is neither trimmed nor lowercased, so anything
        // other than exactly "regex" or "fuzzy" falls back to substring matching.
        return q.substring(0, idx) to q.substring(idx + 6)
    }

    /** 挨个文本类属性尝试，匹配则返回节点描述。 */
    fun describeMatchingView(view: View?, matchFn: (String) -> Boolean): String? {
        if (view == null) return null
        val hits = mutableListOf<String>()
        if (view is TextView) {
            val t = view.text?.toString() ?: ""
            // Missing texts are tested as "". An empty keyword, as in "|mode:fuzzy", therefore
            // matches every view.
            if (matchFn(t)) hits += "text=\"$t\""
        }
        val cd = view.getContentDescription()?.toString() ?: ""
        if (matchFn(cd)) hits += "desc=\"$cd\""
        // Hints are read only from EditText.
        if (view is EditText) {
            val h = view.hint?.toString() ?: ""
            if (matchFn(h)) hits += "hint=\"$h\""
        }
        if (hits.isEmpty()) return null
        return view.javaClass.simpleName + " @" + resourceIdName(view) + " " + hits.joinToString(", ")
    }

    /** 递归序列化节点及其子树，缩进随深度增加。 */
    fun appendTree(sb: StringBuilder, node: SnapshotNode, depth: Int, idx: () -> Int) {
        val i = idx()
        sb.append("  ".repeat(depth + 1)).append("#$i ").append(node.resId).append(' ').append(node.className).append('\n')
        for (c in node.children) appendTree(sb, c, depth + 1, idx)
    }

    // ─────────────────────────────────────────────────────────────────
    // 帮助函数
    // ─────────────────────────────────────────────────────────────────

    /** 整个类名继承链 —— 从真实 class 向上走到 [android.view.View]。 */
    fun classHierarchy(view: View?): List<String> {
        if (view == null) return emptyList()
        val out = mutableListOf<String>()
        var cls: Class<*>? = view.javaClass
        while (cls != null) {
            out += cls.name
            // The walk stops at View, so Object is never listed. For any View subclass the loop
            // always ends here.
            if (cls == View::class.java) break
            cls = cls.superclass
        }
        return out
    }

    fun resourceIdName(view: View): String {
        // -1 is View.NO_ID. IDs with no resource entry make getResourceEntryName throw, and that
        // also yields "—".
        if (view.id == -1) return "—"
        return runCatching {
            view.resources?.getResourceEntryName(view.id)?.let { "@$it" } ?: "—"
        }.getOrElse { "—" }
    }
}
