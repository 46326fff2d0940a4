// Stand-in for the realtime database's value listener (see FirebaseDatabaseSource).
package database;

import u.b_2;

public interface FirebaseValueListener {
    void onDataChange(FirebaseSnapshot snapshot);

    void onCancelled(b_2 error);
}
