// Stand-in for Realm's RealmResults class (in-memory, only the members the app calls).
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.List;

/**
 * A read-only snapshot of query matches. The elements are the stored objects themselves.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Class<E> clazz, List<E> objects) {
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public E first() {
        if (objects.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return objects.get(0);
    }

    /** The smallest value of field, or null when there are no results. */
    public Number min(String field) {
        return extreme(field, false);
    }

    /** The largest value of field, or null when there are no results. */
    public Number max(String field) {
        return extreme(field, true);
    }

    private Number extreme(String field, boolean largest) {
        Field[] path = Realm.fieldPath(clazz, field);
        Class<?> type = path[path.length - 1].getType();
        boolean numeric = type.isPrimitive()
                ? type != boolean.class && type != char.class
                : Number.class.isAssignableFrom(type);
        if (!numeric) {
            throw new IllegalArgumentException("Field '" + field + "' does not hold numbers.");
        }
        Number result = null;
        for (E object : objects) {
            Object value = Realm.read(path, object);
            if (value instanceof Number) {
                double number = ((Number) value).doubleValue();
                if (result == null
                        || (largest ? number > result.doubleValue() : number < result.doubleValue())) {
                    result = (Number) value;
                }
            }
        }
        return result;
    }
}
