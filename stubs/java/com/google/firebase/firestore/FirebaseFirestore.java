// Stand-in for Cloud Firestore's FirebaseFirestore (firebase-firestore, not served here). Documents
// are read from files: document <collection>/<id> is the file <folder>/<collection>/<id>.json, where
// <folder> is the system property "firestore.data" (default "stubs/data", the stub server's data);
// the file's whole content is the document's only field, "data" (a String).
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
