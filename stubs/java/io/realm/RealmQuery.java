// Stand-in for Realm's RealmQuery class (in-memory, only the members the app calls).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Conditions on the objects of one class, or of one managed list, all of which must hold. Field
 * names are checked when a condition is added and may go through links, as in "category.name".
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm.Store store;
    private final Class<E> clazz;
    /** The list queried, or null for every stored object of the class. */
    private final List<E> list;
    private final List<Condition> conditions = new ArrayList<Condition>();

    private interface Test {
        boolean matches(Object value);
    }

    private static class Condition {
        final Field[] path;
        final Test test;

        Condition(Field[] path, Test test) {
            this.path = path;
            this.test = test;
        }
    }

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this(store, clazz, null);
    }

    RealmQuery(Realm.Store store, Class<E> clazz, List<E> list) {
        this.store = store;
        this.clazz = clazz;
        this.list = list;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return equal(field, value);
    }

    public RealmQuery<E> beginsWith(String field, final String prefix) {
        return addText(field, new Test() {
            @Override
            public boolean matches(Object value) {
                return value != null && String.valueOf(value).startsWith(prefix);
            }
        });
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        final boolean insensitive = casing == Case.INSENSITIVE;
        final String part = insensitive ? value.toLowerCase(Locale.ROOT) : value;
        return addText(field, new Test() {
            @Override
            public boolean matches(Object value) {
                if (value == null) {
                    return false;
                }
                String text = String.valueOf(value);
                return (insensitive ? text.toLowerCase(Locale.ROOT) : text).contains(part);
            }
        });
    }

    /** A snapshot of the matching objects, in insertion order. */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<E>();
        synchronized (store) {
            LinkedHashMap<Object, RealmObject> table = store.tables.get(clazz);
            if (list != null || table != null) {
                for (RealmObject object : list != null ? list : table.values()) {
                    if (matches(object)) {
                        found.add(clazz.cast(object));
                    }
                }
            }
        }
        return new RealmResults<E>(clazz, found);
    }

    /** The first match, or null when nothing matches. */
    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The largest value of field among the matches, or null when nothing matches. */
    public Number max(String field) {
        return findAll().max(field);
    }

    private RealmQuery<E> equal(String field, final Object expected) {
        return add(field, new Test() {
            @Override
            public boolean matches(Object value) {
                return Objects.equals(expected, value);
            }
        });
    }

    /** Text conditions take only text fields, as Realm's do. */
    private RealmQuery<E> addText(String field, Test test) {
        Field[] path = Realm.fieldPath(clazz, field);
        if (path[path.length - 1].getType() != String.class) {
            throw new IllegalArgumentException("Field '" + field + "': type mismatch, expected a String field.");
        }
        conditions.add(new Condition(path, test));
        return this;
    }

    private RealmQuery<E> add(String field, Test test) {
        conditions.add(new Condition(Realm.fieldPath(clazz, field), test));
        return this;
    }

    private boolean matches(RealmObject object) {
        for (Condition condition : conditions) {
            Object value = Realm.read(condition.path, object);
            if (value == Realm.NO_VALUE || !condition.test.matches(value)) {
                return false;
            }
        }
        return true;
    }
}
