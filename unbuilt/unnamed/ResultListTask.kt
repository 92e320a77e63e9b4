package unnamed

/**
 * Coroutine body that loads the data for a [PluginRecord] through [ResultRepository].
 */
class ResultListTask(private val record: PluginRecord) {
    /**
     * Only the record's id is passed; no other record field is used.
     */
    suspend operator fun invoke(): Any? = ResultRepository.load(record.id)
}
