/*
 * Provides shared composable lambdas for an event list item. One shows ImagePlaceholder in a Coil
 * image's loading slot. The other renders EventListItem with a fixed sample EventItem and a no-op
 * click handler. Both are created once when the object initialises, so getImageSlotContent always
 * returns the same instance. Each body checks whether it may skip before doing any work.
 */
package eventdetails.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.gamedetails.compose.ImagePlaceholder
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import model.EventItem

@Suppress("ktlint")
object EventListItemComposables {
    fun getImageSlotContent(): Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> {
        return imageSlotContent
    }

    private val imageSlotContent: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> =
        composableLambdaInstance(
			-270543817,
			false,
			{ scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Loading, composer: Composer, dirty: Int ->
				if ((dirty and 0x81) == 128 && composer.skipping) {
					// Skips when the composer is skipping and dirty and 0x81 is 128; dirty 1 gives
					// 1, so the placeholder is drawn.
					composer.skipToGroupEnd()
				} else {
					if (isTraceInProgress())

						traceEventStart(
							-270543817,
							dirty,
							-1,
							"me.deft.nerfthis.events2.presentation.ui.compose.ComposableSingletons\$EventListItemKt.lambda\$-270543817.<anonymous> (EventListItem.kt:68)")

					ImagePlaceholder(modifier = null, composer, 0, 1)
					if (isTraceInProgress())

						traceEventEnd()
				}
			}
		) as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit>

    private val previewContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
		1857115695,
		false
	) { composer: Composer, changed: Int ->
		if (changed and 3 == 2 && composer.skipping) {
			// Here the mask is 3 and skipping needs the result 2: changed 6 gives 2 and may skip,
			// while changed 7 gives 3 and renders.
			composer.skipToGroupEnd()
		} else {
			if (isTraceInProgress())

				traceEventStart(
					1857115695,
					changed,
					-1,
					"me.deft.nerfthis.events2.presentation.ui.compose.ComposableSingletons\$EventListItemKt.lambda\$1857115695.<anonymous> (EventListItem.kt:107)")

			val presentation = EventItem(
                id = 0L,
                eventName = "THQ Nordic",
                eventImageUrl = "https://images.igdb.com/igdb/image/upload/t_1080p/elku.jpg",
                dateSince = "21 июня 2020",
                dateUntil = "21 июня 2020"
			)
			// The click handler is remembered, so recompositions pass EventListItem the same
			// lambda object rather than a new one each time.
			var onItemClick = composer.rememberedValue()
			if (onItemClick === Composer.Empty) {
				onItemClick = { _: Long -> }
				composer.updateRememberedValue(onItemClick)
			}
			EventListItem(
				presentation,
				onItemClick as (Long) -> Unit,
				null,
				composer,
				48,
				4
			)
			if (isTraceInProgress())

				traceEventEnd()
		}
	} as Function2<Composer, Int, Unit>
}
