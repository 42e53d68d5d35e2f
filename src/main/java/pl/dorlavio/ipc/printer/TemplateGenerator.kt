/*
 * Builds a printable template from parameters and element content through a DSL builder, then
 * serializes it with Gson, which reads its private fields reflectively.
 */
package pl.dorlavio.ipc.printer

import unnamed.Checks
import com.google.gson.Gson

class TemplateGenerator(
        private val parameters: Map<String, String>,
        private val content: Elements) {

    private constructor(builder: Builder) : this(builder.parameters.parameters, builder.content)

    fun toJson(): String {
        return Gson().toJson(this)
    }

    class Builder {
        internal var parameters: Parameters = Parameters.build()
        var content: Elements = Elements.build()
        /**
         * Returns null after reporting through Checks when content is empty, so callers must
         * handle a missing template.
         */
        fun build(): TemplateGenerator? {
            if (content.content.isNotEmpty()) {
                return TemplateGenerator(this)
            } else {
                Checks.report("Content must not be empty")
            }
            return null
        }
    }

    companion object {
        fun build(init: Builder.() -> Unit = {}): TemplateGenerator? {
            return Builder().apply(init).build()
        }
    }

}
