/*
 * Pulse source id and name; defaults give id -1, while NULL_OBJECT uses 0.
 */
package me.deft.nerfthis.common.model

data class NerfPulseSourceModel(
    val id: ID = -1,
    val name: String = ""
) {
    companion object {
        val NULL_OBJECT = NerfPulseSourceModel(0, "")
    }
}
