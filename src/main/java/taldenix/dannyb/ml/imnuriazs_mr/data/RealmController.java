/*
 * Configures Realm and holds one Realm instance for the whole app, opened when the single
 * controller is built. Hymn and category queries are offered in pairs: one form uses the held
 * instance and one takes an explicit Realm for callers that have their own. Most of them forward
 * to the static helpers on Hymn. The prepare methods only build new model objects, which stay
 * outside the database until copied in, for example by Hymn.save.
 */
package taldenix.dannyb.ml.imnuriazs_mr.data;

import android.app.Application;
import android.content.Context;

import taldenix.dannyb.ml.imnuriazs_mr.data.model.Category;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Strophe;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.List;

public class RealmController {
    private Realm realm;
    private static RealmController instance;

    public static RealmController with(Application application) {
        if (instance == null) {
            instance = new RealmController(application);
        }
        return instance;
    }

    private RealmController(Application application) {
        // The default configuration has to be set before getDefaultInstance, which opens the
        // database with it.
        initDatabase(application);
        this.realm = Realm.getDefaultInstance();
    }

    private void initDatabase(Context context) {
        // Initialize Realm
        Realm.init(context);

        // Create the configuration for the database
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("default.realm")
                .schemaVersion(0)
                .deleteRealmIfMigrationNeeded()
                .build();

        Realm.setDefaultConfiguration(realmConfiguration);
    }

    public Hymn prepareHymn() {
        return new Hymn();
    }

    public Category prepareCategory() {
        return new Category();
    }

    public Strophe prepareStrophe() {
        return new Strophe();
    }

    public List<Hymn> searchHymns(String title) {
        return searchHymns(title, realm);
    }

    public List<Hymn> searchHymns(int number) {
        return searchHymns(number, realm);
    }

    public Hymn searchSingleHymn(int number) {
        return searchSingleHymn(number, realm);
    }

    public RealmResults<Category> searchCategory(String category) {
        return searchCategory(category, realm);
    }

    public void clearRealm() {
        clearRealm(realm);
    }

    /**
     * All three types are deleted inside one executeTransaction, which Realm cancels if an
     * exception is thrown, so the deletes take effect together or not at all.
     */
    public void clearRealm(Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(Hymn.class);
                realm.delete(Strophe.class);
                realm.delete(Category.class);
            }
        });
    }

    public List<Hymn> searchHymns(String title, Realm realm) {
        return Hymn.search(title, realm);
    }

    public List<Hymn> searchHymns(int number, Realm realm) {
        return Hymn.search(number, realm);
    }

    public Hymn searchSingleHymn(int number, Realm realm) {
        return Hymn.searchSingle(number, realm);
    }

    public RealmResults<Category> searchCategory(String category, Realm realm) {
        // The name has to match exactly. This returns every category with that name, while
        // Category.find returns only the first.
        return realm.where(Category.class).equalTo("name", category).findAll();
    }

    public Realm getRealm() {
        return realm;
    }

    public RealmResults<Hymn> allHymns() {
        return allHymns(realm);
    }

    public RealmResults<Hymn> allHymns(Realm realm) {
        return realm.where(Hymn.class).findAll();
    }

    public RealmResults<Hymn> withMp3() {
        // This goes through Hymn's helper, which fetches the Realm from MyApplication instead of
        // using the field. After initialisation both refer to the same instance.
        return Hymn.whereHasMp3();
    }

    public RealmResults<Hymn> withMp3(Realm realm) {
        return Hymn.whereHasMp3(realm);
    }
}
