/*
 * Companion string keys for an event's id and name, read without an instance.
 */
package me.deft.nerfthis.common.firebase

class FirebaseFields {
    companion object {
        val FIELD_EVENT_ID = "event_id"
        val FIELD_EVENT_NAME = "event_name"
    }
}
