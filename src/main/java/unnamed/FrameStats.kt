package unnamed

/** 平均 FPS 与最慢 1% 帧对应的 FPS；0 表示尚无数据。 */
data class FrameStats(val fps: Int, val lowFps: Int) {
    companion object {
        fun empty() = FrameStats(0, 0)
    }
}
