// Stand-in for the analytics service behind sendVolcanoEvent (not served here): it sends nothing;
// it keeps each event in a list and logs it.
package analytics

import android.util.Log

object EventLog {
    val events = mutableListOf<String>()

    fun onEvent(name: String, params: Map<String, Any>) {
        val event = "$name $params"
        events.add(event)
        Log.i("EventLog", event)
    }
}
