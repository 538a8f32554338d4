/*
 * Companion string names for one event-notification topic and four platform topics, read without
 * creating an instance.
 */
package me.deft.nerfthis.common.firebase

class FirebaseTopics {

    companion object {
        val FIREBASE_TOPIC_EVENT_NOTIFICATIONS = "topic_even_notifications"

        val FIREBASE_TOPIC_SWITCH = "switch_topic"
        val FIREBASE_TOPIC_XBOX = "xbox_topic"
        val FIREBASE_TOPIC_PS4 = "ps4_topic"
        val FIREBASE_TOPIC_PC = "pc_topic"
    }
}
