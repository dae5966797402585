/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth), a sign-in service that is not
 * rebuilt here: the signed-in user is the one whose uid the system property firebase.auth.uid names,
 * and nobody is signed in without it.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("firebase.auth.uid");
        return uid == null ? null : new FirebaseUser(uid);
    }
}
