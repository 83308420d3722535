// Stand-in for Cloud Firestore's DocumentSnapshot: one document read from its file (see
// FirebaseFirestore), whose only field is "data".
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final String data;

    DocumentSnapshot(String id, String data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        return data == null ? null : Collections.<String, Object>singletonMap("data", data);
    }
}
