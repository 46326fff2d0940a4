// Stand-in for the realtime database's value listener (see FirebaseDatabaseSource).
package database;

public interface FirebaseValueListener {
    void onDataChange(FirebaseSnapshot snapshot);

    void onCancelled(FirebaseError error);
}
