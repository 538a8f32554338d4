package app.game.model

import me.deft.nerfthis.common.model.NerfImageModel
import me.deft.nerfthis.model.Image

/**
 * The caller supplies ownerId; width and height are widened to Long.
 */
fun NerfImageModel.toImage(ownerId: Long): Image =
    Image(
        url = imageUrl,
        ownerId = ownerId,
        cloudinariId = cloudinariId,
        width = width.toLong(),
        height = height.toLong()
    )
