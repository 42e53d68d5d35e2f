package pl.dorlavio.ipc.printer.model

/**
 * Print String in fixed medium font.
 * @param content String to print
 * @param align line alignment
 */
class MediumLineElement(content: String, align: Align = Align.LEFT) : Element() {
    /**
     * Align is stored by its enum name, e.g. Align.LEFT becomes "LEFT".
     */
    private var mediumLine = MediumLineElementContent(content, align.name)

    data class MediumLineElementContent(val content: String,
                                     val align: String)
}
