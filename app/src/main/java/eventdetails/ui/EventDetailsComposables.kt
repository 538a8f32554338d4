/*
 * Holds shared composable lambdas for the event details screen. One draws ImagePlaceholder while a
 * Coil subcomposed image is loading. The other renders SuccessScreen with fixed sample
 * EventDetails and no-op callbacks. Both are built once with composableLambdaInstance when the
 * object initialises, so every call to getContent returns the same instance. Each lambda first
 * decides whether to skip, and wraps its drawing in trace events only while tracing is active.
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
import model.EventDetails

@Suppress("ktlint")
object EventDetailsComposables {
    /**
     * Hand this to a SubcomposeAsyncImage loading slot; the body never reads scope or state.
     */
    fun getContent(): Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> {
        return imageSlotContent
    }

    private val imageSlotContent: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> =
        composableLambdaInstance(
			1424240070,
			false
		) { scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Loading, composer: Composer, dirty: Int ->
			if ((dirty and 0x81) == 128 && composer.skipping) {
				// Skips only when the composer is skipping and dirty and 0x81 equals 128. For
				// example, dirty 128 masks to 128 and may skip, while dirty 129 masks to 129 and
				// always draws.
				composer.skipToGroupEnd()
			} else {
				if (isTraceInProgress())

					traceEventStart(
						1424240070,
						dirty,
						-1,
						"me.deft.nerfthis.events2.presentation.ui.compose.ComposableSingletons\$EventDetailsScreenKt.lambda\$1424240070.<anonymous> (EventDetailsScreen.kt:118)")

				ImagePlaceholder(modifier = null, composer, 0, 1)
				if (isTraceInProgress())

					traceEventEnd()
			}
		} as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit>

    private val previewContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
		1496067266,
		false
	) { composer: Composer, changed: Int ->
		if (changed and 3 == 2 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			if (isTraceInProgress())

				traceEventStart(
					1496067266,
					changed,
					-1,
					"me.deft.nerfthis.events2.presentation.ui.compose.ComposableSingletons\$EventDetailsScreenKt.lambda\$1496067266.<anonymous> (EventDetailsScreen.kt:166)")

			val details = EventDetails(
                id = "213",
                dateSince = "",
                dateUntil = "123",
                eventImageUrl = "",
                eventName = "",
                games = emptyList()
            )
			// rememberedValue gives Composer.Empty on first composition, so the no-op callback is
			// made and stored once, and the same object is passed on every recomposition.
			var onGoBack = composer.rememberedValue()
			if (onGoBack === Composer.Empty) {
				onGoBack = { }
				composer.updateRememberedValue(onGoBack)
			}
			var onTimestampClick = composer.rememberedValue()
			if (onTimestampClick === Composer.Empty) {
				onTimestampClick = { _: Long -> }
				composer.updateRememberedValue(onTimestampClick)
			}
			SuccessScreen(
				details = details,
				onGoBack = onGoBack as () -> Unit,
				onTimestampClick = onTimestampClick as (Long) -> Unit,
				composer = composer,
				changed = 0b110110000
			)
			if (isTraceInProgress())

				traceEventEnd()
		}
	} as Function2<Composer, Int, Unit>
}
