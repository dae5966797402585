/* Stand-in for Firebase's DatabaseReference (see FirebaseDatabase): a path in the in-memory tree. */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, null, 0);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, this.path + "/" + path);
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Replaces this node, and tells every listener. */
    public void setValue(Object value) {
        // Returns nothing, where Firebase returns a Task.
        try {
            db.set(path, FirebaseDatabase.tree(value));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
