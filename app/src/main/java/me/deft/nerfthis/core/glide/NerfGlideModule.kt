package me.deft.nerfthis.core.glide

import g8.a_2

/**
 * Declares no members; all behaviour comes from the inherited base class.
 */
class NerfGlideModule : a_2()
