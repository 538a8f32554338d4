package app.gamedetails.compose

import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.animateZoomBy
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Composable responsável por exibir uma imagem da galeria
 * com suporte a zoom por pinça e duplo toque, e pan com limites.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GalleryImage(
    url: String,
    modifier: Modifier = Modifier
) {
    // Both sizes stay zero until first layout, which keeps both pan bounds at zero until then.
    val containerSize = remember { mutableStateOf(IntSize.Zero) }
    // Needed because animateZoomBy suspends and onDoubleTap runs outside a coroutine.
    val scope = rememberCoroutineScope()

    val imageSize = remember { mutableStateOf(IntSize.Zero) }
    val scale = remember { mutableStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }

    // Rotation is ignored. Scale is clamped to 1..4 on every change, double-tap animation
    // included. If width is 1000 at scale 2, offset is held within ±500; at scale 1 that bound is
    // 0, so the first change after zooming out pulls the image back.
    val onTransform: (Float, Offset, Float) -> Unit = { zoom, pan, _ ->
        scale.value = (scale.value * zoom).coerceIn(1f, 4f)

        val maxOffsetX = (imageSize.value.width * (scale.value - 1)) / 2f
        val maxOffsetY = abs((containerSize.value.height - imageSize.value.height * scale.value).coerceAtLeast(0f)) / 2f

        val newOffset = offset.value + pan

        offset.value = Offset(
            x = newOffset.x.coerceIn(-maxOffsetX, maxOffsetX),
            y = newOffset.y.coerceIn(-maxOffsetY, maxOffsetY)
        )
    }

    val transformState = rememberTransformableState(onTransform)

    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { containerSize.value = it }
            .transformable(
                state = transformState,
                // Pan só com zoom aplicado e enquanto o deslocamento horizontal não está no limite
                canPan = {
                    scale.value != 1f &&
                        abs(offset.value.x) != (imageSize.value.width * (scale.value - 1)) / 2f
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // Scaling in graphicsLayer leaves layout size untouched, so imageSize stays
                    // unscaled as the bounds expect.
                    scaleX = scale.value
                    scaleY = scale.value
                    translationX = offset.value.x
                    translationY = offset.value.y
                }
                .pointerInput(Unit) {
                    detectTapGestures(
                        onDoubleTap = {
                            val zoomFactor = if (scale.value == 1f) 2f else 1f / scale.value
                            scope.launch {
                                transformState.animateZoomBy(
                                    zoomFactor,
                                    TweenSpec(durationMillis = 300)
                                )
                            }
                        }
                    )
                }
                .onSizeChanged { imageSize.value = it },
            contentScale = ContentScale.Fit
        )
    }
}
