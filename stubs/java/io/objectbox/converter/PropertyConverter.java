// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox.converter;

/** Maps a property of entity type P to the database type D the store keeps, and back. */
public interface PropertyConverter<P, D> {
    P convertToEntityProperty(D databaseValue);

    D convertToDatabaseValue(P entityProperty);
}
