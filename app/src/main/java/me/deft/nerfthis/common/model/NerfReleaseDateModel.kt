/*
 * One release of a game on a platform in a region, carrying three timestamp fields and ordered by
 * date alone.
 */
package me.deft.nerfthis.common.model

import com.google.gson.annotations.SerializedName
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.common.PlatformType
import me.deft.nerfthis.common.Region

data class NerfReleaseDateModel(
    @SerializedName("game_id")
    val gameId: ID,
    val category: DateCategory,
    val platform: PlatformType,
    val date: Timestamp,
    val dateSeconds: Timestamp,
    val dateMillis: Timestamp,
    val region: Region
) : Comparable<NerfReleaseDateModel> {
    companion object {
        val NULL_OBJECT = NerfReleaseDateModel(0, DateCategory.TBD, PlatformType.PC, 0L, 0L, 0L, Region.WORLDWIDE)
    }

    /**
     * Compares date only, so releases with equal dates compare as 0 whatever their other fields;
     * sorting puts the smallest date first.
     */
    override fun compareTo(other: NerfReleaseDateModel) = this.date.compareTo(other.date)
}
