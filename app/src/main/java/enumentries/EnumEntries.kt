/*
 * Wraps an enum's entries array in a list view.
 */
package enumentries

fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
