/*
 * Records the launching intent's data URI and referrer in onCreate, then answers named calls on
 * CHANNEL with those values or by sharing a cache file. An object set on EVENTS stores a new
 * EventStreamReceiver in eventReceiver through method a and clears it through method b. While a
 * receiver is stored, later ACTION_VIEW intents that reach onNewIntent are passed to it directly,
 * so their links go to the events object.
 */
package com.velnorio.prod

import F9.c_2
import F9.j_2

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle

import androidx.core.content.FileProvider

import io.flutter.embedding.android.g_2
import io.flutter.embedding.engine.a_2
import io.flutter.plugins.GeneratedPluginRegistrant

import java.io.File

class MainActivity: g_2() {
    /**
     * Set only in onCreate, so links from later intents never replace it.
     */
    private var initialLink: String? = null
    private var referLink: String? = null
    private var eventReceiver: BroadcastReceiver? = null

    companion object {
        private const val CHANNEL = "poc.deeplink.flutter.dev/channel"
        private const val EVENTS = "poc.deeplink.flutter.dev/events"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.data
        initialLink = data?.toString()
        // The extra is read as Any and turned into text with toString, so both Uri and String
        // referrers work, and a missing extra leaves null.
        val referrer = intent.extras?.get(Intent.EXTRA_REFERRER)
        referLink = referrer?.toString()
    }

    override fun o(flutterEngine: a_2) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        // Dispatches on call.a, and a name other than the three below gets no reply on result.
        j_2(flutterEngine.k(), CHANNEL).e { call, result ->
            when (call.a) {
                "initialLink" -> {
                    result.success(initialLink)
                }
                "referLink" -> {
                    // The referrer is only reported when the app was opened through a link.
                    result.success(if (initialLink != null) referLink else null)
                }
                "shareFile" -> {
                    // Share the file.
                    val fileName = call.b as String
                    // A null or non-String call.b fails the cast here before any file is touched.
                    shareFile(fileName)
                    result.success(null)
                }
            }
        }

        // The receiver is not registered with the system here; it is only called directly from
        // onNewIntent.
        c_2(flutterEngine.k(), EVENTS).d(
            object : c_2.d_2 {
                override fun a(arguments: Any?, events: c_2.b_2) {
                    eventReceiver = createEventReceiver(events)
                }

                override fun b(arguments: Any?) {
                    eventReceiver = null
                }
            }
        )
    }

    private fun shareFile(fileName: String) {
        // Get the file from the cache directory.
        val file = File(applicationContext.cacheDir, fileName)
        // The authority must match a provider declared as the package name plus .fileprovider, and
        // getUriForFile throws for files outside its configured paths.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)

        // Grant access to the file for sharing.
        val context = getContext()
        context!!.grantUriPermission(
            packageName,
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )

        // Create a share intent.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/png" // Set the MIME type of the file.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

        // Launch the share intent.
        startActivity(Intent.createChooser(shareIntent, "Share image using"))
    }

    fun createEventReceiver(events: c_2.b_2): BroadcastReceiver {
        return EventStreamReceiver(events)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Any other intent, or one that arrives while no receiver is stored, is dropped without
        // being reported.
        if (Intent.ACTION_VIEW == intent.action && eventReceiver != null) {
            eventReceiver!!.onReceive(applicationContext, intent)
        }
    }
}
