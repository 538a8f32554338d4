// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here
// serves. Only the calls the app makes: collection, document, get, runTransaction with set and
// delete, DocumentSnapshot.data and getLong, the settings builder. Documents are kept in this
// process's memory, converted on write the way Firestore converts them (objects by their getters,
// Date to Timestamp, enums to their names, whole numbers to Long), so what is written is read back.
// Nothing leaves the process and nothing survives it.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.Timestamp
import java.lang.reflect.Modifier
import java.util.Date

class FirebaseFirestoreException(detailMessage: String) : FirebaseException(detailMessage)

class FirebaseFirestoreSettings private constructor(val isPersistenceEnabled: Boolean) {
    class Builder {
        private var persistenceEnabled = true

        fun setPersistenceEnabled(value: Boolean): Builder = apply { persistenceEnabled = value }

        fun build() = FirebaseFirestoreSettings(persistenceEnabled)
    }
}

fun firestoreSettings(init: FirebaseFirestoreSettings.Builder.() -> Unit): FirebaseFirestoreSettings =
    FirebaseFirestoreSettings.Builder().apply(init).build()

class FirebaseFirestore private constructor() {
    private val documents = HashMap<String, Map<String, Any?>>()

    var firestoreSettings: FirebaseFirestoreSettings = FirebaseFirestoreSettings.Builder().build()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    /** The writes of updateFunction are applied together once it returns, or not at all. */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> =
        try {
            val transaction = Transaction()
            val result = updateFunction.apply(transaction)
            synchronized(documents) {
                transaction.writes.forEach { (path, data) ->
                    if (data == null) documents.remove(path) else documents[path] = data
                }
            }
            Tasks.forResult(result)
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    internal fun read(path: String): Map<String, Any?>? = synchronized(documents) { documents[path] }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(firestore.read(path)))
}

class DocumentSnapshot internal constructor(private val fields: Map<String, Any?>?) {
    /** Null when the document does not exist. */
    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any>?
        get() = fields as Map<String, Any>?

    fun exists() = fields != null

    fun getLong(field: String): Long? = (fields?.get(field) as Number?)?.toLong()
}

class Transaction internal constructor() {
    internal val writes = ArrayList<Pair<String, Map<String, Any?>?>>()

    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }

    @Suppress("UNCHECKED_CAST")
    fun set(documentRef: DocumentReference, data: Any): Transaction = apply {
        writes.add(documentRef.path to toFirestoreValue(data) as Map<String, Any?>)
    }

    fun delete(documentRef: DocumentReference): Transaction = apply {
        writes.add(documentRef.path to null)
    }
}

private fun toFirestoreValue(value: Any?): Any? = when (value) {
    null, is String, is Boolean, is Long, is Double, is Timestamp -> value
    is Int, is Short, is Byte -> (value as Number).toLong()
    is Float -> value.toDouble()
    is Date -> Timestamp(value)
    is Enum<*> -> value.name
    is Map<*, *> -> value.entries.associate { (key, item) -> key as String to toFirestoreValue(item) }
    is Collection<*> -> value.map(::toFirestoreValue)
    else -> beanToMap(value)
}

/** Each public getter (getX, or isX for a boolean) becomes field x, as Firestore maps an object. */
private fun beanToMap(bean: Any): Map<String, Any?> = bean.javaClass.methods
    .filter { method ->
        method.parameterCount == 0 && !Modifier.isStatic(method.modifiers) &&
            method.declaringClass != Any::class.java &&
            (method.name.length > 3 && method.name.startsWith("get") ||
                method.name.length > 2 && method.name.startsWith("is") &&
                method.returnType == Boolean::class.javaPrimitiveType)
    }
    .associate { method ->
        val name = method.name.removePrefix("get").let { if (it == method.name) it.removePrefix("is") else it }
        val leadingUpper = name.takeWhile { it.isUpperCase() }.length
        name.substring(0, leadingUpper).lowercase() + name.substring(leadingUpper) to
            toFirestoreValue(method.invoke(bean))
    }
