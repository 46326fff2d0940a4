// Stand-in for the realtime database's read error (see database.FirebaseDatabaseSource).
package u;

public class b_2 {
    private final Exception exception;

    public b_2(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
