/*
 * Declares getter and setter pairs for a strophe's integer id and text content.
 */
package io.realm;

public interface StropheRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$content();
    public void realmSet$content(String value);
}
