// Stand-in for a realtime-database snapshot (see FirebaseDatabaseSource): one node of the JSON tree.
package database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FirebaseSnapshot {
    private final Object node;

    FirebaseSnapshot(Object node) {
        this.node = node;
    }

    /** The node's children in the file's order; none for a leaf or a missing node. */
    public Iterable<FirebaseSnapshot> getChildren() {
        List<FirebaseSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                children.add(new FirebaseSnapshot(((JSONObject) node).opt(keys.next())));
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                if (!((JSONArray) node).isNull(i)) {
                    children.add(new FirebaseSnapshot(((JSONArray) node).opt(i)));
                }
            }
        }
        return children;
    }

    /**
     * A new C with its public fields filled from the node's keys; null for a missing node. Throws
     * when a value does not fit its field, a JSON number meeting a String field among them.
     */
    public <C> C getValue(Class<C> type) {
        if (node == null) {
            return null;
        }
        if (!(node instanceof JSONObject)) {
            // Real Firebase throws DatabaseException, not IllegalStateException.
            throw new IllegalStateException("Can't convert " + node.getClass().getName() + " to " + type.getName());
        }
        try {
            C value = type.getDeclaredConstructor().newInstance();
            // Only public String and int fields here; real getValue also uses setters and more
            // types.
            for (Field field : type.getFields()) {
                Object json = ((JSONObject) node).opt(field.getName());
                if (json != null && json != JSONObject.NULL && !Modifier.isStatic(field.getModifiers())) {
                    field.set(value, convert(json, field.getType()));
                }
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object convert(Object json, Class<?> type) {
        if (type == String.class && json instanceof String) {
            return json;
        }
        if ((type == int.class || type == Integer.class) && json instanceof Number) {
            return ((Number) json).intValue();
        }
        throw new IllegalStateException("Failed to convert a value of type " + json.getClass().getName() + " to " + type.getName());
    }
}
