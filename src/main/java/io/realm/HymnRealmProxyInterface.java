/*
 * Declares a getter and setter pair for each stored Hymn field, named realmGet$ and realmSet$, so
 * that Realm proxy classes can route every field read and write through the database.
 */
package io.realm;

import taldenix.dannyb.ml.imnuriazs_mr.data.model.Category;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Strophe;

public interface HymnRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$key();
    public void realmSet$key(String value);
    /**
     * Strophes are held as a RealmList of Strophe objects, while category links to a single
     * Category object.
     */
    public RealmList<Strophe> realmGet$strophes();
    public void realmSet$strophes(RealmList<Strophe> value);
    public Category realmGet$category();
    public void realmSet$category(Category value);
    public boolean realmGet$favorite();
    public void realmSet$favorite(boolean value);
    public int realmGet$number();
    public void realmSet$number(int value);
    public boolean realmGet$hasSheet();
    public void realmSet$hasSheet(boolean value);
    public boolean realmGet$hasMp3();
    public void realmSet$hasMp3(boolean value);
    public String realmGet$searchable();
    public void realmSet$searchable(String value);
}
