/*
 * Declares an empty AppGlideModule subclass that changes no Glide registry or options.
 */
package me.deft.nerfthis.core.glide

import com.bumptech.glide.module.AppGlideModule

class NerfGlideModule : AppGlideModule()
