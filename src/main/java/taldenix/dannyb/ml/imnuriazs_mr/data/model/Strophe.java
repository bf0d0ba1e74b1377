/*
 * Realm model for one strophe, with an integer primary key, required text content and chainable
 * setters. Hymns hold their strophes in an ordered RealmList.
 */
package taldenix.dannyb.ml.imnuriazs_mr.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class Strophe extends RealmObject {

    @PrimaryKey
    private int id;

    @Required
    private String content;

    public int getId() {
        return id;
    }

    public Strophe setId(int id) {
        this.id = id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public Strophe setContent(String content) {
        this.content = content;
        return this;
    }
}
