package backend

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.teldenor.marketplace.util.OfflineCache
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import org.junit.runner.Description
import org.junit.runner.Result
import org.junit.runner.notification.RunListener

/** Starts the backend stand-in once for the test JVM (surefire's listener) and stops it with the run. */
class BackendRunListener : RunListener() {
    override fun testRunStarted(description: Description?) = BackendServer.start()

    override fun testRunFinished(result: Result?) = BackendServer.stop()
}

/**
 * The running backend stand-in seen from a Robolectric test. The server lives in the system class
 * loader, outside the sandbox, so it is reached by reflection and only Strings cross over.
 */
object Backend {
    private val server = ClassLoader.getSystemClassLoader().loadClass("backend.BackendServer")

    /** Back to the seed, with [patch] merged into it, and signed out. */
    fun reset(patch: String = "{}") {
        server.getMethod("reset", String::class.java).invoke(null, patch)
        FirebaseAuth.getInstance().signOut()
    }

    fun snapshot() = JSONObject(server.getMethod("snapshot").invoke(null) as String)

    fun down(on: Boolean) {
        server.getMethod("setDown", Boolean::class.javaPrimitiveType).invoke(null, on)
    }

    /** Signs in one of the seed's accounts through the Firebase Auth stand-in. */
    fun signIn(email: String, password: String) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).result
    }

    const val BUYER = "comprador-ana"
    const val SELLER = "artesana-rosa"
    fun signInBuyer() = signIn("ana@correo.example", "ana123456")
    fun signInSeller() = signIn("rosa@correo.example", "rosa123456")

    /** An empty OfflineCache whose DataStore lives in [scope]. */
    fun cache(scope: CoroutineScope) = OfflineCache(PreferenceDataStoreFactory.create(scope = scope) {
        ApplicationProvider.getApplicationContext<android.content.Context>().preferencesDataStoreFile("offline_test")
    })
}
