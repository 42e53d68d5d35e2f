package pl.dorlavio.ipc.printer.model

/**
 * Print String in fixed big font.
 * @param content String to print
 * @param align line alignment
 */
class BigLineElement(content: String, align: Align = Align.LEFT) : Element() {
    /**
     * Align is stored by its enum name, e.g. Align.LEFT becomes "LEFT".
     */
    private var bigLine = BigLineElementContent(content, align.name)

    data class BigLineElementContent(val content: String,
                                     val align: String)
}
