/*
 * Shows a game's images in a full-screen horizontal pager driven by a GalleryComponent's state
 * flow, with a half-transparent top bar over it that holds the title, a page counter and a back
 * button. The state supplies the items, their count, the title and the starting page. After the
 * first composition the pager tracks the current page itself, and back presses go to the
 * component's goBack.
 */
package gamedetails.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.gamedetails.compose.GalleryImage
import app.gamedetails.presentation.GalleryComponent
import me.deft.nerfthis.common.ui.compose.BackButton
import theme.AppTheme
import kotlin.math.abs

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleryScreen(component: GalleryComponent) {
    AppTheme(true) {
        val state by component.state.collectAsStateWithLifecycle()
        // In effect only the first value matters, because rememberPagerState uses initialPage only
        // when it first creates the pager state; later changes to currentPage do not move the
        // pager.
        val initialPage by remember { derivedStateOf { state.currentPage } }
        Surface(color = MaterialTheme.colorScheme.background) {
            Box {
                val pagerState = rememberPagerState(
                    initialPage = initialPage,
                ) {
                    // The page count is read through this lambda, so it follows itemCount whenever
                    // the collected state changes.
                    state.itemCount
                }
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier,
                ) { page ->
                    GalleryImage(
                        url = state.items[page].imageUrl,
                        modifier = Modifier.graphicsLayer {
                            // Scale, fade and shift the page by its offset from the current position
                            val pageOffset = (-pagerState.getOffsetDistanceInPages(page)).coerceAtMost(0f)
                            // getOffsetDistanceInPages is positive for a page after the current
                            // scroll position, so after negation and coerceAtMost(0f) only those
                            // pages get a non-zero offset, and pages before it stay full size. For
                            // example, a page 0.3 pages ahead gives pageOffset -0.3, so its scale
                            // and alpha are both 0.7.
                            val targetScale = 1f - abs(pageOffset)
                            this.scaleX = targetScale
                            this.scaleY = targetScale
                            this.alpha = targetScale
                            // With pageOffset -0.3, the page shifts right by 0.3/2.1, about 0.14
                            // of its width.
                            this.translationX = -size.width * pageOffset / 2.1f
                        },
                    )
                }
                // The bar is drawn after the pager in the same Box, so it sits on top of the
                // images, and its half-alpha background lets them show through.
                TopAppBar(
                    title = {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = state.title,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.titleMedium,
                            )
                            Text(
                                text = "${pagerState.currentPage + 1} / ${pagerState.pageCount}",
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    },
                    navigationIcon = {
                        BackButton(component::goBack)
                    },
                    colors = TopAppBarDefaults.topAppBarColors().copy(
                        containerColor = MaterialTheme.colorScheme.background.copy(alpha = 0.5f),
                    ),
                )
            }
        }
    }
}
