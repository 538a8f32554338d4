/*
 * Checks the mappers from the common network models to the UI models under Robolectric, which
 * supplies the Android Parcel. Image URLs are checked for their scheme, their size rewriting and a
 * parcel round trip. A brief game is checked for dropping release dates and platforms of an
 * unsupported platform (STADIA here) while keeping order, categories, genres and the game id.
 */
package ui

import android.app.Application
import android.os.Parcel
import app.game.model.Platform
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.common.PlatformType
import me.deft.nerfthis.common.Region
import me.deft.nerfthis.common.model.NerfBriefGameModel
import me.deft.nerfthis.common.model.NerfGenreModel
import me.deft.nerfthis.common.model.NerfImageModel
import me.deft.nerfthis.common.model.NerfReleaseDateModel
import me.deft.nerfthis.model.Image
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModelMappersTest {

    /**
     * Builds a release date from one millisecond value, divided by 1000 for both seconds
     * arguments, so 1_000_000 ms becomes 1000 s.
     */
    private fun date(platform: PlatformType, millis: Long, category: DateCategory = DateCategory.YEAR_MONTH_DAY) =
        NerfReleaseDateModel(7, category, platform, millis / 1000, millis / 1000, millis, Region.WORLDWIDE)

    @Test
    fun `image urls get a scheme and the requested size`() {
        // The protocol-relative URL gains "https:". Each size property swaps the t_thumb segment,
        // so t_thumb becomes t_cover_big. toImage(7) stores 7 as ownerId.
        val image = NerfImageModel("//images.example/igdb/image/upload/t_thumb/co1.jpg").toImage(7)
        assertEquals("https://images.example/igdb/image/upload/t_thumb/co1.jpg", image.imageUrl)
        assertEquals("https://images.example/igdb/image/upload/t_cover_big/co1.jpg", image.coverBig)
        assertEquals("https://images.example/igdb/image/upload/t_screenshot_med/co1.jpg", image.screenshotMed)
        assertEquals("https://images.example/igdb/image/upload/t_1080p/co1.jpg", image.p1080p)
        assertEquals(7L, image.ownerId)
        // A URL with its own scheme and no t_thumb segment comes back unchanged.
        assertEquals("http://cdn.example/a.png", Image("http://cdn.example/a.png").coverSmall)
    }

    @Test
    fun `image survives a parcel round trip, nulls included`() {
        val image = Image("//images.example/t_thumb/x.jpg", 42, null, null, 720)
        val parcel = Parcel.obtain()
        image.writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so it is rewound before reading back.
        parcel.setDataPosition(0)
        val copy = Image.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(image, copy)
        // The size is derived again from the URL that was read back: t_thumb becomes t_720p.
        assertEquals("https://images.example/t_720p/x.jpg", copy.p720p)
    }

    @Test
    fun `brief game keeps release dates and platforms the app supports`() {
        val model = NerfBriefGameModel(
            id = 7,
            name = "Starfall",
            cover = NerfImageModel("//img/t_thumb/c.jpg", "c", 90, 120),
            releaseDates = listOf(
                date(PlatformType.PC, 1_000_000L),
                date(PlatformType.STADIA, 2_000_000L),
                date(PlatformType.PS5, 3_000_000L, DateCategory.TBD)
            ),
            genres = listOf(NerfGenreModel(5, "Shooter")),
            platforms = listOf(PlatformType.PC, PlatformType.STADIA, PlatformType.PS5)
        )

        val game = model.toSchedule()

        // The STADIA date and platform are dropped and the rest keep their input order, so the TBD
        // date moves to index 1.
        assertEquals(listOf(Platform.PcPlatform, Platform.Ps5Platform), game.releaseDates.map { it.platform })
        assertEquals(listOf(1_000_000L, 3_000_000L), game.releaseDates.map { it.dateMilliseconds })
        assertEquals(DateCategory.TBD, game.releaseDates[1].category)
        assertEquals(listOf(7L, 7L), game.releaseDates.map { it.gameId })
        assertEquals(listOf(Platform.PcPlatform, Platform.Ps5Platform), game.platforms)
        assertEquals(listOf("Shooter"), game.genres?.map { it.name })
        assertEquals(7L, game.cover?.ownerId)
        // toReleaseDate on its own also returns null for the unsupported platform.
        assertEquals(null, date(PlatformType.STADIA, 1L).toReleaseDate(7))
    }
}
