/*
 * Realm model for a hymn category: an integer primary key, a required name and chainable setters.
 * The static helpers query the shared Realm from MyApplication. Hymns belong to a category through
 * their category link, and getHymns finds them by matching the linked category's name.
 */
package taldenix.dannyb.ml.imnuriazs_mr.data.model;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;
import taldenix.dannyb.ml.imnuriazs_mr.R;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class Category extends RealmObject {
    @PrimaryKey
    private int id;

    @Required
    private String name;

    public static final String CATEGORY_ITEM = "category_item";

    public Category() {

    }

    public RealmResults<Hymn> getHymns() {
        Realm realm = MyApplication.getRealmController().getRealm();
        // The match is on category.name and not id, so two categories with the same name return
        // the same hymns.
        return realm.where(Hymn.class).equalTo("category.name", getName()).findAll();
    }

    public static RealmResults<Category> all() {
        Realm realm = MyApplication.getRealmController().getRealm();

        return realm.where(Category.class).findAll();
    }

    public static Category find(String category) {
        Realm realm = MyApplication.getRealmController().getRealm();

        // Returns null when no category has that name.
        return realm.where(Category.class).equalTo("name", category).findFirst();
    }

    public int getId() {
        return id;
    }

    public Category setId(int id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Category setName(String name) {
        this.name = name;
        return this;
    }

    public static String[] toStringArray(RealmResults<Category> categories) {
        // Slot 0 holds the localized "all" label and each category shifts up by one. With 3
        // categories the array has length 4, with category i at index i+1. Empty results give a
        // one-element array.
        String[] strings = new String[categories.size() + 1];

        strings[0] = MyApplication.getApplication().getString(R.string.category_array_all);

        for (int i = 0; i < categories.size(); i++) {
            strings[i + 1] = categories.get(i).getName();
        }

        return strings;
    }
}
