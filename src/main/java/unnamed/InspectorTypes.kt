package unnamed

// UI 检视用到的几组取值 (SelectionView / TreeSelector / RectSplitter / 触发面板)。

/** 尺寸标注的单位；名字即 BridgeServer 推送 4004 的 "unit" 字符串。 */
enum class UnitMode { DP, PX }

/** AbsoluteMode 选中单个节点；RelativeMode 量 anchor 到 rangeEnd 的距离。 */
enum class MeasurementMode { AbsoluteMode, RelativeMode }

/** 滑动换选中节点的方式：按父子 / 兄弟关系，或按遍历顺序。 */
enum class TraversalMode { HIERARCHICAL, DFS }

/** 滑动方向。 */
enum class SwipeEvent { UP, DOWN, LEFT, RIGHT }

/** 节点的种类，由 View 的类型得出。 */
enum class NodeType { VIEW, VIEW_GROUP, TEXT, IMAGE }

/** 相对测量时距离条两端的标记：无、边上的短刻度、整条边线。 */
enum class GuideStyle { NONE, EDGE, FULL }

/** 距离条的走向。 */
enum class Orientation { HORIZONTAL, VERTICAL }

/** 矩形的一条边。 */
enum class Side { LEFT, TOP, RIGHT, BOTTOM }
