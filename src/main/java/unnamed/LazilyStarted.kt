/*
 * Starts sharing once, the first time the subscriber count turns positive, and never sends STOP,
 * so sharing keeps running after every subscriber leaves. command wraps the count in a Flow whose
 * collect watches it, with the started flag local to each collection.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow

// 知识点：创建后不会立刻启动，第一次消费时才启动，后续取消不终止
internal class LazilyStarted : SharingStarted {
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> =
        LazilyStartedCommand(subscriptionCount)

    override fun toString(): String = "SharingStarted.Lazily"

    // 知识点：私有嵌套类（只能本类使用），不是数据容器，而是作为 Flow 实现
    private class LazilyStartedCommand(
        private val subscriptionCount: StateFlow<Int> // 知识点：subscriptionCount - 订阅者数量 StateFlow - 状态流
    ) : Flow<SharingCommand> { // 知识点：继承只需写成 : Base()，实现接口只需写成：: Interface
        override suspend fun collect(collector: FlowCollector<SharingCommand>) {
            // 知识点：记录是否被启动过
            var started = false
            // 知识点：lambda 默认捕获 started，通过闭包捕获变量实现
            subscriptionCount.collect { // 知识点：它访问了外层函数 collect 的局部变量，形成闭包（Closure）
                // 知识点：过滤无用的通知
                if (it <= 0) return@collect
                // Later positive counts are dropped, so START is emitted at most once per
                // collection.
                if (started) return@collect
                started = true // 知识点：标记已启动
                collector.emit(SharingCommand.START) // 知识点：最终输出的是 START，而不是订阅状态
            }
        }
    }
}
