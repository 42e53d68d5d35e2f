package pl.dorlavio.ipc.printer.model

/**
 * Print String in fixed small font.
 * @param content String to print
 * @param align line alignment
 */
class SmallLineElement(content: String, align: Align = Align.LEFT) : Element() {
    /**
     * Align is stored by its enum name, e.g. Align.LEFT becomes "LEFT".
     */
    private var smallLine = SmallLineElementContent(content, align.name)

    data class SmallLineElementContent(val content: String,
                                     val align: String)
}
