// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage is not served
// here). An upload sends the bytes to the media stand-in server (PUT https://media.example/uploads/
// <path>), which serves them back at the download URL. Only the members the app calls are here.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import java.net.HttpURLConnection
import java.net.URL

class FirebaseStorage private constructor() {
    val reference: StorageReference get() = StorageReference("")

    companion object {
        internal const val BASE_URL = "https://media.example/uploads/"
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}

class StorageReference internal constructor(val path: String) {
    fun child(pathString: String): StorageReference =
        StorageReference(if (path.isEmpty()) pathString.trim('/') else "$path/${pathString.trim('/')}")

    /**
     * Always succeeds with a URL built from the path, unlike Cloud Storage, which fails when no
     * object is stored there.
     */
    val downloadUrl: Task<Uri> get() = Tasks.forResult(Uri.parse(FirebaseStorage.BASE_URL + path))

    /** Sube en un hilo propio; la Task termina cuando el servidor respondió. */
    fun putBytes(bytes: ByteArray): Task<UploadTask.TaskSnapshot> {
        val source = TaskCompletionSource<UploadTask.TaskSnapshot>()
        Thread {
            try {
                val conn = (URL(FirebaseStorage.BASE_URL + path).openConnection() as HttpURLConnection).apply {
                    requestMethod = "PUT"
                    doOutput = true
                    setRequestProperty("Content-Type", contentType(path))
                    FirebaseAuth.getInstance().currentUser?.let { user ->
                        Tasks.await(user.getIdToken(false)).token?.let { setRequestProperty("Authorization", "Bearer $it") }
                    }
                }
                conn.outputStream.use { it.write(bytes) }
                val code = conn.responseCode
                if (code in 200..201) source.setResult(UploadTask.TaskSnapshot(bytes.size.toLong()))
                else source.setException(StorageException("Upload failed: HTTP $code"))
            } catch (e: Exception) {
                source.setException(StorageException(e.message ?: "Upload failed"))
            }
        }.start()
        return source.task
    }

    private fun contentType(path: String): String = when (path.substringAfterLast('.').lowercase()) {
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "m4a", "mp4" -> "audio/mp4"
        "3gp" -> "audio/3gpp"
        else -> "application/octet-stream"
    }
}

class UploadTask private constructor() {
    class TaskSnapshot internal constructor(val bytesTransferred: Long)
}

/**
 * Carries only a message, unlike Cloud Storage's exception, which also gives an error code and an
 * HTTP result code.
 */
class StorageException(message: String) : Exception(message)
