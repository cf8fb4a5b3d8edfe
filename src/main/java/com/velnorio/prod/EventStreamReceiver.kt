/*
 * Passes the data string of each received intent to the events object given at construction, and
 * reports an UNAVAILABLE error when the intent has no data.
 */
package com.velnorio.prod

import F9.c_2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class EventStreamReceiver(private val events: c_2.b_2): BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val intentData = intent.dataString
        if (intentData == null) {
            events.error("UNAVAILABLE", "Link unavailable", null)
        } else {
            events.success(intentData)
        }
    }
}
