// Stand-in for the Flutter engine; k() is its messenger: name -> handler.
package io.flutter.embedding.engine

class a_2 {
    private val messenger = HashMap<String, Any>()

    fun k() = messenger
}
