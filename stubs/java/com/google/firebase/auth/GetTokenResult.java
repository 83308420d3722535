// Stand-in for Firebase Auth's GetTokenResult (firebase-auth, not served here). No token is ever
// issued here (see FirebaseAuth), so no instance is made.
package com.google.firebase.auth;

public class GetTokenResult {
    private GetTokenResult() {
    }

    public String getToken() {
        return null;
    }
}
