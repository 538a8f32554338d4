/*
 * Company id and name, with NULL_OBJECT as a shared empty value (id 0, empty name).
 */
package me.deft.nerfthis.common.model

data class NerfCompanyModel(
    val id: Long,
    val name: String
) {
    companion object {
        val NULL_OBJECT = NerfCompanyModel(
            id = 0,
            name = ""
        )
    }
}
