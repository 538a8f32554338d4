package me.deft.nerfthis.common.model

data class NerfEventDetails(
    val id: Long,
    val name: String,
    val description: String,
    val cover: NerfImageModel,
    val games: List<NerfBriefGameModel> = listOf(),
    val startDateMillis: Long,
    val endDateMillis: Long,
    val streamUrl: String
) {
    companion object {
        /**
         * Shared empty instance: id 0, empty strings, zero millis, and a cover with an empty
         * url and null size. Games takes its empty-list default.
         */
        val NULL_OBJECT = NerfEventDetails(
            id = 0,
            name = "",
            description = "",
            cover = NerfImageModel(
                url = "",
                width = null,
                height = null
            ),
            startDateMillis = 0,
            endDateMillis = 0,
            streamUrl = ""
        )
    }
}
