/*
 * Singleton holding the Flutter plugin bindings, call arguments and per-channel event sinks, from
 * which it derives the activity, lifecycle and application context.
 */
package app.config.binding

import android.os.Handler
import android.os.Looper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
import io.flutter.plugin.common.EventChannel

object PluginContext {
    /**
     * The getters below read these lateinit fields, so they throw until the matching binding has
     * been assigned.
     */
    lateinit var activityBinding: ActivityPluginBinding

    lateinit var binding: FlutterPlugin.FlutterPluginBinding

    lateinit var args: List<*>

    val eventSinks: MutableMap<String, EventChannel.EventSink> = mutableMapOf()

    @JvmStatic
    val activity get() = activityBinding.activity

    val lifecycle get() = (activityBinding.lifecycle as HiddenLifecycleReference).lifecycle

    @JvmStatic
    val context get() = binding.applicationContext

    @JvmStatic
    fun sendEvent(event: Any?, channel: String) {
        // An event for a channel with no registered sink is dropped, and delivery is posted to the
        // main looper.
        eventSinks[channel]?.let { sink ->
            Handler(Looper.getMainLooper()).post {
                sink.success(event)
            }
        }
    }
}
