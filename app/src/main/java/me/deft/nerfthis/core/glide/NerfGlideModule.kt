package me.deft.nerfthis.core.glide

import com.bumptech.glide.module.AppGlideModule as a_2

/**
 * Declares no members; all behaviour comes from the inherited base class.
 */
class NerfGlideModule : a_2()
