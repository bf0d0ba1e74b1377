// Stand-in for Realm's Realm class (in-memory, only the members the app calls).
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A handle on an in-memory store. Each configuration name has one store for the whole process.
 * Queries return the stored objects themselves, so changing one changes what is stored.
 */
public class Realm {
    /** Returned by read when a link on the path is null. */
    static final Object NO_VALUE = new Object();

    private static final Map<String, Store> STORES = new HashMap<String, Store>();
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private boolean inTransaction;
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> undoTables;
    private Map<RealmObject, Object[]> undoValues;

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * The objects of one configuration: per model class, keyed by primary key in insertion order.
     * Every access to tables is synchronized on the store; writeLock serializes transactions.
     */
    static class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables =
                new HashMap<Class<?>, LinkedHashMap<Object, RealmObject>>();
    }

    private Realm(Store store) {
        this.store = store;
    }

    /** Nothing to set up for a store in memory. */
    public static void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first.");
        }
        Store store = STORES.get(defaultConfiguration.name);
        if (store == null) {
            store = new Store();
            STORES.put(defaultConfiguration.name, store);
        }
        return new Realm(store);
    }

    /** The store outlives its handles, so there is nothing to release. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(store, clazz);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (store) {
            store.tables.remove(clazz);
        }
    }

    /**
     * Stores a copy of object, or copies its values into the stored object with the same primary
     * key. Linked objects and list elements are stored the same way. Returns the stored object.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (store) {
            @SuppressWarnings("unchecked")
            E stored = (E) copyOrUpdate(object, new IdentityHashMap<RealmObject, RealmObject>());
            return stored;
        }
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("This Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        synchronized (store) {
            undoTables = new HashMap<Class<?>, LinkedHashMap<Object, RealmObject>>();
            undoValues = new IdentityHashMap<RealmObject, Object[]>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : store.tables.entrySet()) {
                undoTables.put(entry.getKey(), new LinkedHashMap<Object, RealmObject>(entry.getValue()));
                List<Field> fields = storedFields(entry.getKey());
                for (RealmObject object : entry.getValue().values()) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = get(fields.get(i), object);
                    }
                    undoValues.put(object, values);
                }
            }
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        endTransaction();
    }

    /**
     * Puts back the objects and the field values the store had when the transaction began.
     */
    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.tables.clear();
            store.tables.putAll(undoTables);
            for (Map.Entry<RealmObject, Object[]> entry : undoValues.entrySet()) {
                List<Field> fields = storedFields(entry.getKey().getClass());
                for (int i = 0; i < fields.size(); i++) {
                    set(fields.get(i), entry.getKey(), entry.getValue()[i]);
                }
            }
        }
        endTransaction();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("This Realm is not in a write transaction.");
        }
    }

    private void endTransaction() {
        undoTables = null;
        undoValues = null;
        inTransaction = false;
        store.writeLock.unlock();
    }

    /**
     * copies maps the objects already handled in this call to their stored objects, so links that
     * loop back end there. Call while holding the store's monitor.
     */
    private RealmObject copyOrUpdate(RealmObject object, Map<RealmObject, RealmObject> copies) {
        RealmObject copy = copies.get(object);
        if (copy != null) {
            return copy;
        }
        Class<? extends RealmObject> clazz = object.getClass();
        Object key = get(primaryKey(clazz), object);
        LinkedHashMap<Object, RealmObject> table = store.tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<Object, RealmObject>();
            store.tables.put(clazz, table);
        }
        RealmObject stored = table.get(key);
        if (stored == object) {
            return object;
        }
        if (stored == null) {
            stored = newInstance(clazz);
            table.put(key, stored);
        }
        copies.put(object, stored);
        for (Field field : storedFields(clazz)) {
            set(field, stored, copyValue(field, get(field, object), copies));
        }
        return stored;
    }

    @SuppressWarnings("unchecked")
    private Object copyValue(Field field, Object value, Map<RealmObject, RealmObject> copies) {
        if (value instanceof RealmObject) {
            return copyOrUpdate((RealmObject) value, copies);
        }
        if (value instanceof RealmList) {
            Class<RealmObject> type = (Class<RealmObject>)
                    ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            RealmList<RealmObject> list = new RealmList<RealmObject>(store, type);
            for (RealmObject element : (RealmList<?>) value) {
                list.add(copyOrUpdate(element, copies));
            }
            return list;
        }
        return value;
    }

    private static RealmObject newInstance(Class<? extends RealmObject> clazz) {
        try {
            Constructor<? extends RealmObject> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Cannot create a " + clazz.getName() + " with its no-arg constructor.", e);
        }
    }

    private static boolean isStored(Field field) {
        return !Modifier.isStatic(field.getModifiers())
                && !field.isSynthetic()
                && !field.isAnnotationPresent(Ignore.class);
    }

    /** The fields of clazz that are stored, made accessible. */
    static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            if (isStored(field)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : storedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey field.");
    }

    /**
     * Resolves a field name such as "category.name" on clazz. Every step but the last must be a
     * link to another RealmObject.
     */
    static Field[] fieldPath(Class<?> clazz, String path) {
        String[] names = path.split("\\.", -1);
        Field[] fields = new Field[names.length];
        Class<?> owner = clazz;
        for (int i = 0; i < names.length; i++) {
            Field field;
            try {
                field = owner.getDeclaredField(names[i]);
            } catch (NoSuchFieldException e) {
                field = null;
            }
            if (field == null || !isStored(field)) {
                throw new IllegalArgumentException("Invalid field name: '" + names[i] + "' in "
                        + owner.getSimpleName() + " (field path '" + path + "').");
            }
            field.setAccessible(true);
            fields[i] = field;
            owner = field.getType();
            if (i < names.length - 1 && !RealmObject.class.isAssignableFrom(owner)) {
                throw new IllegalArgumentException("'" + names[i] + "' in field path '" + path
                        + "' is not a link to a RealmObject.");
            }
        }
        return fields;
    }

    /** The value at the end of path, or NO_VALUE when a link on the way is null. */
    static Object read(Field[] path, Object object) {
        Object value = object;
        for (Field field : path) {
            if (value == null) {
                return NO_VALUE;
            }
            value = get(field, value);
        }
        return value;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read field " + field.getName(), e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot write field " + field.getName(), e);
        }
    }
}
