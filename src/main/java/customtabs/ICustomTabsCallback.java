package customtabs;

/**
 * Binder interface of the callback that newSession hands to the remote service.
 */
public interface ICustomTabsCallback extends android.os.IInterface {
}
