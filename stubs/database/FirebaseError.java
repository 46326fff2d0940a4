// Stand-in for the realtime database's read error (see FirebaseDatabaseSource).
package database;

public class FirebaseError {
    private final Exception exception;

    public FirebaseError(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
