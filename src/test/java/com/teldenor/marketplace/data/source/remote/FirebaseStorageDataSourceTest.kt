/*
 * Uploads a local photo as a product image and reads it back over HTTP. A seller session is opened
 * first. The returned URL is built from the product id and the image index, and the bytes it
 * serves must match the file. Once signed out, the same upload must return a failure with the
 * connection message.
 */
package com.teldenor.marketplace.data.source.remote

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirebaseStorageDataSourceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val source = FirebaseStorageDataSource(context)

    @Before
    fun setUp() = Backend.reset()

    @Test
    fun anUploadedProductImageIsServedBackAndNeedsASession() = runBlocking {
        // 3000 bytes cycling through the byte values give a body whose round trip can be compared
        // byte for byte.
        val bytes = ByteArray(3000) { it.toByte() }
        val photo = Uri.fromFile(File(context.cacheDir, "foto.jpg").apply { writeBytes(bytes) })
        Backend.signInSeller()
        val url = source.uploadProductImage("p1", photo, 2).getOrThrow()
        assertEquals("https://media.example/uploads/products/p1/2.jpg", url)
        assertArrayEquals(bytes, URL(url).readBytes())
        FirebaseAuth.getInstance().signOut()
        // Without a session the upload fails inside the Result instead of throwing, and it reports
        // the generic connection message.
        assertEquals("No se pudo subir el archivo. Verificá tu conexión.", source.uploadProductImage("p1", photo, 3).exceptionOrNull()!!.message)
    }
}
