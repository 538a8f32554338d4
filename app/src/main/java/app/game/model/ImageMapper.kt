package app.game.model

import me.deft.nerfthis.common.model.NerfImageModel
import me.deft.nerfthis.model.Image

/**
 * The caller supplies ownerId.
 */
fun NerfImageModel.toImage(ownerId: Long): Image =
    Image(
        url = imageUrl,
        ownerId = ownerId,
        cloudinariId = cloudinariId,
        width = width,
        height = height
    )
