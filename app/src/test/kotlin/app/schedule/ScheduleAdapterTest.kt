/*
 * Checks ScheduleAdapter with plain UpcomingGame data: how the loading row is counted and
 * identified, and what a bound game row shows. millis() turns an ISO day into its UTC-midnight
 * epoch milliseconds, so dated releases compare as they would in stored data. Rows are bound by
 * creating a view holder for a position's view type inside a FrameLayout parent and then binding
 * it.
 */
package app.schedule

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.game.model.Platform
import me.deft.nerfthis.R
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.model.Genre
import me.deft.nerfthis.model.ReleaseDate
import me.deft.nerfthis.schedule.ui.PlatformsViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import upcoming.UpcomingGame
import java.time.LocalDate
import java.time.ZoneOffset

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleAdapterTest {
    private val adapter = ScheduleAdapter()

    private fun millis(day: String) = LocalDate.parse(day).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

    private fun game(id: Long, vararg dates: ReleaseDate, genres: List<Genre>? = null) =
        UpcomingGame(id, "Game $id", null, dates.toList(), null, genres)

    @Test
    fun theLoadingRowFollowsTheGamesAndIsAddedOnce() {
        // The game list is assigned before showLoading(), so the loading row goes after these two
        // games.
        adapter.games = listOf(game(1), game(2))

        adapter.showLoading()
        // A second call does not add a second loading row, so the count is 2 games + 1 = 3.
        adapter.showLoading()
        assertEquals(3, adapter.itemCount)
        assertEquals(adapter.loadingViewType, adapter.getItemViewType(2))
        // The loading row's id is -1, while a game row's id is its game id: position 1 holds game
        // 2.
        assertEquals(-1L, adapter.getItemId(2))
        assertEquals(2L, adapter.getItemId(1))

        adapter.hideLoading()
        // Hiding twice also takes away exactly one row, which brings the count back to 2.
        adapter.hideLoading()
        assertEquals(2, adapter.itemCount)
    }

    @Test
    fun aRowShowsTheEarliestDatedReleaseTwoGenresAndTheReleasesIcons() {
        val genres = listOf(Genre(1, "Shooter"), Genre(2, "Indie"), Genre(3, "Puzzle"))
        adapter.games = listOf(
            game(
                1,
                ReleaseDate(1, DateCategory.YEAR_MONTH_DAY, Platform.Ps5Platform, millis("2030-03-14")),
                ReleaseDate(1, DateCategory.TBD, Platform.SwitchPlatform, 0),
                ReleaseDate(1, DateCategory.YEAR_MONTH_DAY, Platform.PcPlatform, millis("2030-01-20")),
                genres = genres
            ),
            game(2, ReleaseDate(2, DateCategory.TBD, Platform.PcPlatform, 0))
        )
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())

        // The position's view type picks the holder, so this local helper works for game rows and
        // for the loading row alike.
        fun bind(position: Int) = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
            .also { adapter.onBindViewHolder(it, position) }.itemView
        val first = bind(0)
        val second = bind(1)

        // The undated release (time 0) is earlier but not chosen; it still has its icon.
        assertEquals("20 January 2030", first.findViewById<TextView>(R.id.schedule_release_date)!!.text.toString())
        // Only the first two of the three genres are shown, joined with a comma and a space.
        assertEquals("Shooter, Indie", first.findViewById<TextView>(R.id.schedule_genres)!!.text.toString())
        // Every release gives an icon, the undated Switch one included, so there are 3 icons.
        assertEquals(3, first.findViewById<PlatformsViewGroup>(R.id.schedule_platforms)!!.platformsAdapter.itemCount)
        // With no dated release, the undated one is shown.
        assertEquals("TBD", second.findViewById<TextView>(R.id.schedule_release_date)!!.text.toString())
    }
}
