/*
 * Exercises registration and login through Firebase Auth and Firestore under Robolectric.
 * Registration must create the account and write a users document with the name and the account
 * type. After signing out, login with the same password must restore the same uid as the current
 * user. A wrong password must give a failure carrying the user-facing message.
 */
package com.teldenor.marketplace.data.source.remote

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirebaseAuthDataSourceTest {
    private val auth = FirebaseAuth.getInstance()
    private val firestore = FirebaseFirestore.getInstance()
    private val dataSource = FirebaseAuthDataSource(auth, firestore)

    /**
     * Signs out after the test so its session cannot carry into the next one.
     */
    @After
    fun tearDown() = auth.signOut()

    @Test
    fun registerWritesTheProfileThenLoginWorksAndAWrongPasswordFails() = runBlocking {
        // The nanosecond suffix makes the email new on each run, so register never meets an
        // existing account.
        val email = "nueva${System.nanoTime()}@example.com"
        val user = dataSource.register(email, "secreto123", "Nueva Compradora", "Comprador").getOrThrow()
        val doc = firestore.collection("users").document(user.uid).get().await()
        assertEquals("Nueva Compradora", doc.getString("nombre"))
        assertEquals("Comprador", doc.getString("tipo"))

        auth.signOut()
        assertEquals(user.uid, dataSource.login(email, "secreto123").getOrThrow().uid)
        assertEquals(user.uid, auth.currentUser?.uid)

        // A wrong password comes back as a failed Result rather than a thrown exception, so the
        // message can be read from it.
        val wrong = dataSource.login(email, "otra-clave")
        assertTrue(wrong.isFailure)
        assertEquals("Email o contraseña incorrectos.", wrong.exceptionOrNull()?.message)
    }
}
