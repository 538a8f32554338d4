/*
 * Names the intent action and game-id extra carried by widget list item clicks.
 */
package app.widget

object WidgetExtras {
    val actionKey = "me.deft.nerfthis.ITEM_ACTION"
    val gameIdKey = "me.deft.nerfthis.GAME_ID"
}
