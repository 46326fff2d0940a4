// Stand-in for a realtime-database reference (see FirebaseDatabaseSource).
package database;

public class FirebaseRef {
    private final FirebaseDatabaseSource source;
    private final String path;

    FirebaseRef(FirebaseDatabaseSource source, String path) {
        this.source = source;
        this.path = path;
    }

    /** Hands the listener the node at this path, or the failure when the tree can't be read. */
    public void addValueEventListener(FirebaseValueListener listener) {
        Object node;
        try {
            // Once and synchronously here, unlike real listeners.
            node = source.read(path);
        } catch (Exception e) {
            listener.onCancelled(new FirebaseError(e));
            return;
        }
        listener.onDataChange(new FirebaseSnapshot(node));
    }
}
