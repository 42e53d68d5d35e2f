package pl.dorlavio.ipc.printer

class Parameters(val parameters: Map<String, String>) {

    // The builder has no settings yet, so the parameters are always empty
    private constructor(builder: Builder) : this(emptyMap())

    class Builder {
        fun build() : Parameters {
            return Parameters(this)
        }
    }

    companion object {
        /**
         * Whatever init does, the result holds an empty map, since Builder exposes no settings.
         */
        fun build(init: Builder.() -> Unit = {}): Parameters {
            return Builder().apply(init).build()
        }
    }
}
