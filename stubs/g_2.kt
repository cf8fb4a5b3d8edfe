// Stand-in for Flutter's activity: it creates the engine and hands it to o().
package io.flutter.embedding.android

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.flutter.embedding.engine.a_2

open class g_2 : Activity() {
    val engine = a_2()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        o(engine)
    }

    open fun o(flutterEngine: a_2) {}

    fun getContext(): Context? = this
}
