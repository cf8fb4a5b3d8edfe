/*
 * Robolectric tests for MainActivity that reach its channel handlers through the engine's
 * messenger map, keyed by channel name. The call helper runs the method handler stored there and
 * collects every value passed to success. linkStream drives the event handler directly instead,
 * subscribing, sending new intents, then cancelling.
 */
package com.velnorio.prod

import F9.c_2
import F9.j_2
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    @Suppress("UNCHECKED_CAST")
    private fun call(activity: MainActivity, method: String, arg: Any? = null) = ArrayList<Any?>().also { answers ->
        (activity.engine.k()["poc.deeplink.flutter.dev/channel"] as (j_2.Call, j_2.Result) -> Unit)(
            j_2.Call(method, arg), object : j_2.Result { override fun success(value: Any?) { answers += value } })
    }

    @Test
    fun initialLink() {
        assertEquals(listOf("https://v.test/a"), call(start(link("https://v.test/a")).get(), "initialLink"))
        // With no data in the launch intent, the answer is a single null rather than no answer.
        assertEquals(listOf(null), call(start(Intent()).get(), "initialLink"))
    }

    @Test
    fun referLink() {
        val referrer = Uri.parse("android-app://r")
        val opened = link("https://v.test/a").putExtra(Intent.EXTRA_REFERRER, referrer)
        assertEquals(listOf("android-app://r"), call(start(opened).get(), "referLink"))
        // A referrer extra on an intent without a view link still answers null.
        assertEquals(listOf(null), call(start(Intent().putExtra(Intent.EXTRA_REFERRER, referrer)).get(), "referLink"))
    }

    @Test
    fun linkStream() {
        val controller = start(Intent())
        val sent = ArrayList<Any?>()
        val stream = controller.get().engine.k()["poc.deeplink.flutter.dev/events"] as c_2.d_2
        stream.a(null, object : c_2.b_2 {
            override fun success(event: Any?) { sent += event }
            override fun error(code: String, message: String?, details: Any?) { sent += code }
        })
        controller.newIntent(link("https://v.test/b"))
        controller.newIntent(Intent(Intent.ACTION_VIEW))
        controller.newIntent(Intent(Intent.ACTION_SEND, Uri.parse("https://v.test/c")))
        // After cancel through b, the link sent next must not reach the sink.
        stream.b(null)
        controller.newIntent(link("https://v.test/d"))
        // Only the first link arrives as an event, with one UNAVAILABLE error code from the two
        // intents that carry no view link.
        assertEquals(listOf("https://v.test/b", "UNAVAILABLE"), sent)
    }

    @Test
    @Suppress("DEPRECATION")
    fun shareFile() {
        val activity = start(Intent()).get()
        File(activity.cacheDir, "a.png").writeText("png")
        // The file is written under cacheDir first; shareFile then answers null after starting a
        // chooser.
        assertEquals(listOf(null), call(activity, "shareFile", "a.png"))
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_SEND, "image/png", "content://com.velnorio.prod.fileprovider/cache/a.png"),
            listOf(chooser.action, send.action, send.type, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString()))
        // A name that climbs out of the cache directory throws from the handler instead of
        // answering.
        assertThrows(IllegalArgumentException::class.java) { call(activity, "shareFile", "../x") }
    }
}
