/* Stand-in for Firebase's DatabaseError (see FirebaseDatabase): the in-memory tree never cancels a read. */
package com.google.firebase.database;

public class DatabaseError {
}
