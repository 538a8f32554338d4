package app.schedule.model

import me.deft.nerfthis.common.WebsiteCategory

/**
 * Not a data class: reading category or slug before they are assigned throws
 * UninitializedPropertyAccessException.
 */
class WebsiteEntity {
    var id: Long = 0L
    lateinit var category: WebsiteCategory
    lateinit var slug: String
}
