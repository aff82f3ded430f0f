// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served here).
// Documents live in memory; each call answers with a completed Task. Only the members the app
// calls are here: collection/document, get, set (whole or merged) and DocumentSnapshot's reads.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

class FirebaseFirestore private constructor() {

    internal val documents = HashMap<String, Map<String, Any?>>()

    init {
        // users/{uid} of the accounts in stubs/backend/seed.json (the Firebase Auth stand-in's too).
        FirebaseFirestore::class.java.getResource("/backend/seed.json")?.let { JSONObject(it.readText()).getJSONArray("accounts") }?.let { a ->
            for (i in 0 until a.length()) a.getJSONObject(i).run {
                documents["users/${getString("uid")}"] = listOf("nombre", "email", "tipo", "ciudad", "fotoUrl", "bio").associateWith { getString(it) }
            }
        }
    }

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class CollectionReference internal constructor(private val db: FirebaseFirestore, val path: String) {
    fun document(documentPath: String): DocumentReference = DocumentReference(db, "$path/$documentPath")
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun get(): Task<DocumentSnapshot> = synchronized(db) { Tasks.forResult(DocumentSnapshot(id, db.documents[path])) }

    fun set(data: Map<String, Any?>): Task<Void> = set(data, SetOptions.overwrite)

    fun set(data: Map<String, Any?>, options: SetOptions): Task<Void> = synchronized(db) {
        // Merging here replaces nested maps whole, unlike Firestore's merge, which merges nested
        // fields into the stored map.
        db.documents[path] = if (options.merge) (db.documents[path].orEmpty() + data) else HashMap(data)
        Tasks.forResult(null)
    }
}

class DocumentSnapshot internal constructor(val id: String, private val data: Map<String, Any?>?) {
    fun exists(): Boolean = data != null

    /**
     * A field that is not a String gives null in this stub, unlike Firestore, which throws.
     */
    fun getString(field: String): String? = data?.get(field) as? String

    fun get(field: String): Any? = data?.get(field)

    fun getData(): Map<String, Any?>? = data
}

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        internal val overwrite = SetOptions(false)

        @JvmStatic
        fun merge(): SetOptions = SetOptions(true)
    }
}
