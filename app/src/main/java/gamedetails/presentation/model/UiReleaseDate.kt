/*
 * Pairs a platform with its release date as text, milliseconds, category, icon and active flag.
 */
package gamedetails.presentation.model

import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.common.ui.model.UiPlatform

data class UiReleaseDate(
    val icon: Int,
    val platform: UiPlatform,
    val dateText: String,
    val active: Boolean,
    val category: DateCategory,
    val dateMillis: Long
)
