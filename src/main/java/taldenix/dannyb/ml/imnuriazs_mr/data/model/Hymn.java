/*
 * Realm model for one hymn with its ordered strophes, category link, favorite flag and sheet and
 * mp3 flags. Static queries come in pairs: one fetches the shared Realm from MyApplication and one
 * takes a Realm. save copies the object in with copyToRealmOrUpdate inside a transaction, so a
 * hymn whose id already exists replaces that row. beginTransaction and endTransaction open and
 * commit on the shared Realm and must be called in pairs, with setters on managed hymns running
 * between them.
 */
package taldenix.dannyb.ml.imnuriazs_mr.data.model;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.Functions;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * Stored hymn. Rows are identified by id, and number is the hymn number that searchSingle compares
 * against; search(int) matches it at the start of searchable, which begins with the number.
 */
public class Hymn extends RealmObject {

    // Columns
    public static final String COLUMN_STROPHES = "strophes";
    /**
     * Queries pass these strings as field names, so each must equal the matching field below or
     * the query fails at runtime.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_SEARCHABLE = "searchable";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_FAVORITE = "favorite";
    public static final String COLUMN_MP3 = "hasMp3";
    public static final String COLUMN_SHEET = "hasSheet";

    // Primary key
    @PrimaryKey
    private int id;

    // Database key
    @Required
    private String key;

    /**
     * Indexed because both search forms filter on this column.
     */
    @Index
    @Required
    private String searchable;

    private int number;

    @Required
    private String title;

    private Category category;
    private boolean favorite;
    private RealmList<Strophe> strophes;

    private boolean hasSheet;
    private boolean hasMp3;

    @Ignore
    boolean transactionBegun;

    public Hymn() {
        this.favorite = false;
        this.transactionBegun = false;
    }

    public Hymn save() {
        Realm realm = MyApplication.getRealmController().getRealm();

        return save(realm);
    }

    public Hymn save(Realm realm) {
        // Inside the anonymous Transaction, this refers to the Transaction, so the hymn is
        // captured first.
        final Hymn me = this;

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The managed copy is not returned. save returns this, so setter calls on an
                // unmanaged hymn afterwards reach the database only through another save.
                realm.copyToRealmOrUpdate(me);
            }
        });

        return this;
    }

    public RealmResults<Strophe> strophes(Realm realm) {
        return getStrophes().where().findAll();
    }

    public static RealmResults<Hymn> all() {
        Realm realm = MyApplication.getRealmController().getRealm();

        return all(realm);
    }

    public static RealmResults<Hymn> all(Realm realm) {
        return realm.where(Hymn.class).findAll();
    }

    public static RealmResults<Hymn> getFavorites() {
        Realm realm = MyApplication.getRealmController().getRealm();

        return getFavorites(realm);
    }

    public static RealmResults<Hymn> getFavorites(Realm realm) {
        return realm.where(Hymn.class).equalTo(COLUMN_FAVORITE, true).findAll();
    }

    public static RealmResults<Hymn> search(int number, Realm realm) {
        // This is a prefix match on text, not a numeric comparison. Searching 1 matches
        // searchables starting with "1", "12" or "105", while searchSingle matches number == 1
        // only.
        return realm.where(Hymn.class).beginsWith(COLUMN_SEARCHABLE, String.valueOf(number)).findAll();
    }

    public static RealmResults<Hymn> search(int number) {
        Realm realm = MyApplication.getRealmController().getRealm();

        return search(number, realm);
    }

    /**
     * Compares the number column. Returns the first match or null.
     */
    public static Hymn searchSingle(int number, Realm realm) {
        return realm.where(Hymn.class).equalTo(COLUMN_NUMBER, number).findFirst();
    }

    public static Hymn searchSingle(int number) {
        Realm realm = MyApplication.getRealmController().getRealm();

        return searchSingle(number, realm);
    }

    public static RealmResults<Hymn> search(String title, Realm realm) {
        RealmResults<Hymn> realmResults;

        // An empty query returns every hymn, not an empty result. A null title throws at isEmpty.
        if (title.isEmpty()) {
            realmResults = all(realm);
        } else {
            // The query is passed through stripAccents before the case-insensitive contains.
            // Searchable text must be stored in the same form or accented input will not match.
            title = Functions.stripAccents(title);

            realmResults = realm.where(Hymn.class).contains(COLUMN_SEARCHABLE, title, Case.INSENSITIVE).findAll();
        }

        return realmResults;
    }

    public static RealmResults<Hymn> search(String title) {
        Realm realm = MyApplication.getRealmController().getRealm();

        return search(title, realm);
    }

    public static RealmResults<Hymn> whereHasMp3() {
        Realm realm = MyApplication.getRealmController().getRealm();

        return whereHasMp3(realm);
    }

    public static RealmResults<Hymn> whereHasMp3(Realm realm) {
        return realm.where(Hymn.class).equalTo(COLUMN_MP3, true).findAll();
    }

    public int getId() {
        return id;
    }

    public Hymn setId(int id) {
        this.id = id;
        return this;
    }

    public int getNumber() {
        return number;
    }

    public Hymn setNumber(int number) {
        this.number = number;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Hymn setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSearchable() {
        return searchable;
    }

    public Hymn setSearchable(String searchable) {
        this.searchable = searchable;
        return this;
    }

    public Category getCategory() {
        return category;
    }

    public Hymn setCategory(Category category) {
        this.category = category;
        return this;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public Hymn setFavorite(boolean favorite) {
        this.favorite = favorite;
        return this;
    }

    public String getKey() {
        return key;
    }

    public Hymn setKey(String key) {
        this.key = key;
        return this;
    }

    public RealmList<Strophe> getStrophes() {
        return strophes;
    }

    public Hymn setStrophes(RealmList<Strophe> strophes) {
        this.strophes = strophes;
        return this;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean hasSheet() {
        return hasSheet;
    }

    public Hymn setHasSheet(boolean hasSheet) {
        this.hasSheet = hasSheet;
        return this;
    }

    public boolean hasMp3() {
        return hasMp3;
    }

    public Hymn setHasMp3(boolean hasMp3) {
        this.hasMp3 = hasMp3;
        return this;
    }

    public Hymn beginTransaction() {
        Realm realm = MyApplication.getRealmController().getRealm();

        // This opens the transaction on the shared Realm regardless of which Realm this hymn
        // belongs to.
        realm.beginTransaction();
        transactionBegun = true;

        return this;
    }

    public Hymn endTransaction() {
        Realm realm = MyApplication.getRealmController().getRealm();

        // No rollback path exists here: a failure between begin and end leaves the transaction
        // open.
        realm.commitTransaction();
        transactionBegun = false;

        return this;
    }
}
