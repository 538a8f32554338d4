package app.gamedetails.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter

/**
 * Painters shown while an image of the details screen loads.
 */
object Placeholders {
    val cover: Painter = ColorPainter(Color.Gray)
}
