// Stand-in for Cloud Firestore's DocumentReference: get() reads the document's file (see
// FirebaseFirestore), with @SERVER@ replaced by the system property "stub.server" when that is
// set, and answers with a completed Task, whose listeners run on the main thread. A
// missing file gives a snapshot that does not exist; a file that cannot be read fails the Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        File file = new File(System.getProperty("firestore.data", "stubs/data"), collection + "/" + id + ".json");
        if (!file.exists()) return Tasks.forResult(new DocumentSnapshot(id, null));
        try {
            String data = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            return Tasks.forResult(new DocumentSnapshot(id, data.replace("@SERVER@", System.getProperty("stub.server", "@SERVER@"))));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
