/*
 * Suspending wrapper that asks the file repository to reload.
 */
package unnamed

suspend fun refresh (repo: FileRepository) {
    repo.reload()
}
