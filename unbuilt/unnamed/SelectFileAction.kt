/*
 * Click handler that navigates to the main destination, then inserts the item's text into the
 * editor if one exists.
 */
package unnamed

class SelectFileAction (
    private val navigator: Navigator,
    private val editor: EditTextView?,
    private val item: ListItem
) : () -> Unit {
    fun selectFile () {
        navigator.navigate(AppDispatchers.Companion.main())

        if (editor != null) {
            insertTextIntoEditor(editor, item.text)
        }
    }

    override fun invoke () {
        selectFile()
    }
}
