@file:JvmName("JsonValuesKt")

package app.ble

import android.graphics.Typeface
import app.config.binding.fromJson
import app.config.binding.toJson
import app.datagroup.DataGroupFlags
import app.datagroup.ExtendedDataGroupFlags
import app.datagroup.PartialDataGroupFlags
import config.ConfigStore
import enums.TextSettingKey
import model.ThemeConfig
import java.io.Serializable
import org.json.JSONObject

/**
 * Creates JSON like:
    {
      "DG1":true,
      "DG2":true,
      ...
      "DG14":true,
      "DG15":true, //optional - Partial Data Group Flags
      "DG16":true, //optional - Partial Data Group Flags
      "DG17":true, //optional - Extended Data Group Flags
      "DG18":true, //optional - Extended Data Group Flags
      "DG19":true, //optional - Extended Data Group Flags
      "DG20":true, //optional - Extended Data Group Flags
      "DG21":true  //optional - Extended Data Group Flags
    }
 */
fun dataGroupToJson(dataGroup: DataGroupFlags): JSONObject {

    // DG1 to DG14 are written for every instance; DG15 to DG21 are added below only for the
    // subclasses that carry them.
    val array = arrayOf(
        "DG1" to dataGroup.dg1Flag,
        "DG2" to dataGroup.dg2Flag,
        "DG3" to dataGroup.dg3Flag,
        "DG4" to dataGroup.dg4Flag,
        "DG5" to dataGroup.dg5Flag,
        "DG6" to dataGroup.dg6Flag,
        "DG7" to dataGroup.dg7Flag,
        "DG8" to dataGroup.dg8Flag,
        "DG9" to dataGroup.dg9Flag,
        "DG10" to dataGroup.dg10Flag,
        "DG11" to dataGroup.dg11Flag,
        "DG12" to dataGroup.dg12Flag,
        "DG13" to dataGroup.dg13Flag,
        "DG14" to dataGroup.dg14Flag,
    )

    // A mutable copy lets the optional keys be added below; keys already present are overwritten,
    // not duplicated.
    val map = mutableMapOf(*array)
    if (dataGroup is PartialDataGroupFlags) {
        map["DG15"] = dataGroup.dg15Flag
        map["DG16"] = dataGroup.dg16Flag
    }
    if (dataGroup is ExtendedDataGroupFlags) {
        // DG15 and DG16 are set here as well, so the output does not depend on whether an extended
        // instance is also partial.
        map["DG15"] = dataGroup.dg15Flag
        map["DG16"] = dataGroup.dg16Flag
        map["DG17"] = dataGroup.dg17Flag
        map["DG18"] = dataGroup.dg18Flag
        map["DG19"] = dataGroup.dg19Flag
        map["DG20"] = dataGroup.dg20Flag
        map["DG21"] = dataGroup.dg21Flag
    }

    return mapToJsonObject(map)
}

/**
 * Converts the font and size stored for this key to JSON
 */
fun TextSettingKey.fontToJson(
    fonts: Map<TextSettingKey, Typeface>,
    sizes: Map<TextSettingKey, Int>
): JSONObject = toJson(fonts[this], sizes[this])

/**
 * Sets the data group flags of [dataGroup] from the entries of [opts]
 */
fun putDataGroupsJson(dataGroup: DataGroupFlags, opts: JSONObject) {
    // Each key must name a field of dataGroup or of its direct superclass; unmatched keys or
    // mismatched value types are silently skipped.
    opts.forEachKey { key, value ->
        setPrivateField(value as Serializable, dataGroup, key)
    }
}

/**
 * Converts the JSON representing the font of this key back into a Typeface and optional size
 * and stores them in the settings of the editor
 */
fun TextSettingKey.applyFont(
    editor: ConfigStore,
    fontJson: Any?
) {
    // fontJson must be a JSONObject; null or any other type throws ClassCastException.
    val pair = fromJson(fontJson as JSONObject)
    val typeface = pair.first
    val settings = editor.settings as ThemeConfig
    settings.typefaces[this] = typeface
    // With no size in the JSON, any previously stored size for this key is kept.
    pair.second?.let { settings.textSizes[this] = it }
}

/**
 * Leading zeros are dropped, e.g. 0x00FF00 gives "#ff00".
 */
fun Any?.toHexString(): String? = this?.let { "#${it.toLong.toString(16)}" }

val Any.toDouble: Double
    inline get() = when(this){
        is Int -> toDouble()
        is Long -> toDouble()
        else -> this as Double
    }
val Any.toFloat: Float
    inline get() = when(this){
        is Int -> toFloat()
        is Double -> toFloat()
        else -> this as Float
    }
val Any.toLong: Long
    @JvmName("toLong") inline get() = when(this){
        is Int -> toLong()
        is Double -> toLong()
        else -> this as Long
    }
/**
 * Doubles are truncated; Strings are parsed as decimal; any other type throws ClassCastException.
 */
val Any.toInt: Int
    @JvmName("toInt") inline get() = when(this){
        is Double -> toInt()
        is Long -> toInt()
        is String -> toInt()
        else -> this as Int
    }

/**
 * The '#' is optional, e.g. "#ff00" and "ff00" both give 65280; an empty string throws.
 */
fun String?.parseHexLong(): Long? = this?.let { if (it[0] == '#') it.substring(1) else it }?.toLong(16)
