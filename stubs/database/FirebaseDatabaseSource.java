// Stand-in for the realtime database, which can't be reached here: it serves the JSON tree of
// realtime-database.json beside this file, or of the file named by the system property
// "realtime.database.file".
package database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FirebaseDatabaseSource {
    public static final String FILE_PROPERTY = "realtime.database.file";
    private static final FirebaseDatabaseSource INSTANCE = new FirebaseDatabaseSource();

    public static FirebaseDatabaseSource getInstance() {
        return INSTANCE;
    }

    public FirebaseRef getReference(String path) {
        return new FirebaseRef(this, path);
    }

    /** The node at the slash-separated path, or null where there is none; the file is read anew. */
    Object read(String path) throws IOException, JSONException {
        Object node = new JSONObject(readFile());
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node instanceof JSONObject) {
                node = ((JSONObject) node).opt(key);
            } else if (node instanceof JSONArray && key.matches("\\d+")) {
                node = ((JSONArray) node).opt(Integer.parseInt(key));
            } else {
                return null;
            }
        }
        return node == JSONObject.NULL ? null : node;
    }

    private String readFile() throws IOException {
        String file = System.getProperty(FILE_PROPERTY);
        try (InputStream in = file != null ? new FileInputStream(file)
                : FirebaseDatabaseSource.class.getResourceAsStream("realtime-database.json")) {
            if (in == null) {
                throw new IOException("realtime-database.json is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
