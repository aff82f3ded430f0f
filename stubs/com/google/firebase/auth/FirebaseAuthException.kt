// Stand-in for Firebase Authentication's exceptions (see FirebaseAuth.kt).
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthInvalidCredentialsException(code: String, message: String) : FirebaseAuthException(code, message)

class FirebaseAuthInvalidUserException(code: String, message: String) : FirebaseAuthException(code, message)

class FirebaseAuthUserCollisionException(code: String, message: String) : FirebaseAuthException(code, message)

/**
 * Unlike the Firebase class, this stub offers no reason getter.
 */
class FirebaseAuthWeakPasswordException(code: String, message: String) : FirebaseAuthException(code, message)

class FirebaseAuthRecentLoginRequiredException(code: String, message: String) : FirebaseAuthException(code, message)
