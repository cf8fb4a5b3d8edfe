// Stand-in for Flutter's channels: each puts its handler on the messenger.
package F9

class j_2(private val messenger: HashMap<String, Any>, private val name: String) {
    class Call(val a: String, val b: Any?)

    interface Result {
        fun success(value: Any?)
    }

    fun e(handler: (Call, Result) -> Unit) {
        // Only stores the handler under the name; unlike Flutter's channels, nothing here ever
        // routes incoming messages to it.
        messenger[name] = handler
    }
}

class c_2(private val messenger: HashMap<String, Any>, private val name: String) {
    interface b_2 {
        fun success(event: Any?)
        fun error(code: String, message: String?, details: Any?)
    }

    interface d_2 {
        fun a(arguments: Any?, events: b_2)
        fun b(arguments: Any?)
    }

    fun d(handler: d_2) {
        messenger[name] = handler
    }
}
