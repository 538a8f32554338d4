/*
 * Event summary holding the fields of NerfEventDetails except games and stream url, plus a shared
 * empty NULL_OBJECT.
 */
package me.deft.nerfthis.common.model

data class NerfEventInfo(
    val id: Long,
    val name: String,
    val description: String,
    val cover: NerfImageModel,
    val startDateMillis: Long,
    val endDateMillis: Long
) {
    companion object {
        /**
         * Every field is zeroed: id and both millis are 0, strings are empty, and the cover has an
         * empty url and null width and height.
         */
        val NULL_OBJECT = NerfEventInfo(
            id = 0,
            name = "",
            description = "",
            cover = NerfImageModel(
                url = "",
                width = null,
                height = null
            ),
            startDateMillis = 0,
            endDateMillis = 0
        )
    }
}
