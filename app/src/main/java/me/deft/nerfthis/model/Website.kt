/*
 * Pairs a website URL with its WebsiteCategory as one immutable value.
 */
package me.deft.nerfthis.model

import androidx.annotation.Keep
import me.deft.nerfthis.common.WebsiteCategory

@Keep
data class Website(val url: String, val category: WebsiteCategory)
