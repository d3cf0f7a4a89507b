/*
 * Receives the tapped contact's name and number; ContactListAdapterTest passes a lambda for it.
 */
package listeners;

public interface ContactClickListener {
    void onContactClick(String name, String number);
}
