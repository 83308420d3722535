// Stand-in for Firebase Auth's FirebaseAuth (firebase-auth, not served here): nobody is signed in,
// so the ID-token request is a failed Task (its listeners run on the main thread).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<GetTokenResult> getAccessToken(boolean forceRefresh) {
        return Tasks.forException(new Exception("no signed-in user"));
    }
}
