package app.schedule.model

import me.deft.nerfthis.common.WebsiteCategory

/**
 * Not a data class: reading category or url before they are assigned throws
 * UninitializedPropertyAccessException.
 */
class WebsiteEntity {
    var ownerId: Long = 0L
    lateinit var category: WebsiteCategory
    lateinit var url: String
}
