/*
 * Groups one game's id, name, cover URL, genres, platforms, body content and premium flag into a
 * single UI model.
 */
package gamedetails.presentation.model

import me.deft.nerfthis.common.ui.model.UiPlatform

data class UiGameDetails(
    val gameId: Long,
    val gameName: String,
    val coverUrl: String,
    val genres: List<String> = emptyList(),
    val platforms: List<UiPlatform> = emptyList(),
    val bodyState: UiGameBody = UiGameBody(),
    val hasPremium: Boolean = false
) {
    companion object {
        /**
         * Zero id, empty strings and lists, the shared empty body, and no premium.
         */
        val sample =
            UiGameDetails(0, "", "", emptyList(), emptyList(), UiGameBody.empty, hasPremium = false)
    }
}
