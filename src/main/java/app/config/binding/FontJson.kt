package app.config.binding

import android.graphics.Typeface
import org.json.JSONObject

/**
 * A font as the customisation JSON gives it: {"name": family, "style": Typeface style,
 * "size": text size}, each optional. A Typeface does not tell its family, so only its style is
 * written back.
 */
fun toJson(typeface: Typeface?, size: Int?): JSONObject = JSONObject().apply {
    typeface?.let { put("style", it.style) }
    size?.let { put("size", it) }
}

fun fromJson(json: JSONObject): Pair<Typeface?, Int?> {
    val style = json.optInt("style", Typeface.NORMAL)
    val name = json.optString("name")
    val typeface = if (name.isEmpty()) Typeface.defaultFromStyle(style) else Typeface.create(name, style)
    return typeface to (if (json.has("size")) json.getInt("size") else null)
}
