// Stand-in for the realtime database's marker of classes that getValue fills.
package database;

public @interface FirebaseModel {
}
