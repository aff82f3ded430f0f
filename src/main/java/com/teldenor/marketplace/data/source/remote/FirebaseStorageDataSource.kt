/*
 * Uploads bytes to Firebase Storage under a path chosen by kind (images, audio or products) and
 * returns the stored object's download URL. The public methods only build the path and a lazy byte
 * source. upload runs that source on the IO dispatcher, puts the bytes, then asks for the URL.
 */
package com.teldenor.marketplace.data.source.remote

import android.content.Context
import android.net.Uri
import com.google.firebase.storage.FirebaseStorage
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * Sube archivos a Firebase Storage y devuelve la URL pública del archivo guardado. Los bytes de
 * una Uri se leen con el ContentResolver del Context.
 */
class FirebaseStorageDataSource @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val storage = FirebaseStorage.getInstance()

    /**
     * The default name comes from the current time in milliseconds, for example
     * img_1700000000000.jpg.
     */
    suspend fun uploadImage(uri: Uri, fileName: String = "img_${System.currentTimeMillis()}.jpg"): Result<String> =
        upload("images/$fileName") { readUri(uri) }

    suspend fun uploadAudio(file: File): Result<String> =
        upload("audio/${file.name}") { file.readBytes() }

    /** Fotos de producto: `products/{productId}/{index}.jpg`. */
    suspend fun uploadProductImage(productId: String, uri: Uri, index: Int): Result<String> =
        upload("products/$productId/$index.jpg") { readUri(uri) }

    /**
     * A null stream from the resolver becomes an exception, which upload turns into its generic
     * failure.
     */
    private fun readUri(uri: Uri): ByteArray =
        context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IllegalArgumentException("No se pudo leer el archivo")

    private suspend fun upload(path: String, bytes: () -> ByteArray): Result<String> = withContext(Dispatchers.IO) {
        try {
            val ref = storage.reference.child(path)
            // bytes() is called here, inside the try and on IO, so read errors are reported the
            // same way as network errors.
            ref.putBytes(bytes()).await()
            Result.success(ref.downloadUrl.await().toString())
        } catch (_: Exception) {
            Result.failure(Exception("No se pudo subir el archivo. Verificá tu conexión."))
        }
    }
}
