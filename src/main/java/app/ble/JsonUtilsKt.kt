/*
 * Converts between org.json values and Kotlin types: nullable getters treat a missing key or a
 * null-valued entry as Kotlin null, converters turn lists, maps and int arrays into JSON and back,
 * and reflection helpers write fields and look up constructors. mapToJsonObject and
 * List.toJsonArray call each other to recurse through nested maps and lists.
 */
@file:JvmName("JsonUtilsKt")

package app.ble

import java.io.Serializable
import java.lang.reflect.Constructor
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject
import kotlin.reflect.KClass

fun JSONObject.forEachKey(methodBody: (key: String, value: Any) -> Unit){
    keys().forEach {
        methodBody(it, get(it))
    }
}

/**
 * Any value whose text is "null", such as JSONObject.NULL, gives null here instead of letting the
 * getter throw.
 */
inline fun JSONObject.optBooleanOrNull(key: String): Boolean? = if (has(key) && get(key).toString() != "null") getBoolean(key) else null
inline fun JSONObject.optIntOrNull(key: String): Int? = if (has(key) && get(key).toString() != "null") getInt(key) else null
inline fun JSONObject.optDoubleOrNull(key: String): Double? = if (has(key) && get(key).toString() != "null") getDouble(key) else null
inline fun JSONObject.optStringOrNull(key: String): String? = if (has(key) && get(key).toString() != "null") getString(key) else null
inline fun JSONObject.optJSONObjectOrNull(key: String): JSONObject? = if (has(key) && get(key).toString() != "null") getJSONObject(key) else null
inline fun <reified T> List<T>?.toJSONArray(crossinline toJson: T.()->Any): JSONArray? {
    return if(this != null)
        JSONArray().also { jsonArr ->
            forEach {
                jsonArr.put(it.toJson())
            }
        } else null
}
@Suppress("unchecked_cast")
inline fun Any?.toIntArray() : IntArray? {
    // A null receiver gives null, a receiver that is not a JSONArray throws ClassCastException,
    // and each element is read with getInt.
    return (this as JSONArray?)?.let { array -> IntArray(array.length()){ array.getInt(it) } }
}

/**
 * Sets the named field on [obj], falling back to a field declared in its superclass
 */
fun setPrivateField(value: Serializable, obj: Any, name: String) {
    try {
        val declaredField = obj.javaClass.getDeclaredField(name)
        declaredField.isAccessible = true
        declaredField.set(obj, value)
    } catch (e: Exception) {
        // Only one superclass level is tried, and a failure here is caught and ignored, so obj
        // stays unchanged.
        try {
           val declaredField = obj.javaClass.superclass!!.getDeclaredField(name)
           declaredField.isAccessible = true
           declaredField.set(obj, value)
        } catch (e1: Exception) {}
    }
}

/**
 * Parameter types must match params exactly and in order; non-public constructors are found too.
 */
fun findConstructor(klass: KClass<*>, vararg params: KClass<*>): Constructor<*> =
    klass.java.getDeclaredConstructor(
        *(params
        .map{it.java}.toTypedArray()))

fun intArrayToJson(ints: IntArray?): JSONArray? {
    return if (ints != null) {
        val json = JSONArray()
        for (i in ints.indices) {
            // Writing at indices 0 to n-1 in order keeps the order, so [4, 7] becomes [4, 7].
            json.put(i, ints[i])
        }
        json
    } else null
}

fun mapToJsonObject(map: Map<*, *>): JSONObject {
    val json = JSONObject()

    map.forEach { (key: Any?, value: Any?) ->
        when (value) {
            // Every key must be a String, or the cast throws ClassCastException.
            null -> json.put(key as String, null)
            is Map<*, *> -> json.put(key as String, mapToJsonObject(value))
            is List<*> -> json.put(key as String, value.toJsonArray())
            else -> json.put(key as String, value)
        }
    }

    return json
}

fun List<*>.toJsonArray(): JSONArray {
    val json = JSONArray()

    forEach {
        when (it) {
            null -> json.put(null)
            is Map<*, *> -> json.put(mapToJsonObject(it))
            is List<*> -> json.put(it.toJsonArray())
            else -> json.put(it)
        }
    }

    return json
}

/**
 * Every element must be a JSONObject or getJSONObject throws; an empty array gives an empty list.
 */
fun <T> jsonArrayToList(jsonArray: JSONArray?, converter: JSONObject.() -> T): ArrayList<T>? {
    return if (jsonArray != null) {
        ArrayList<T>().apply {
            repeat(jsonArray.length()) {index ->
                add(jsonArray.getJSONObject(index).converter())
            }
        }
    } else null
}
