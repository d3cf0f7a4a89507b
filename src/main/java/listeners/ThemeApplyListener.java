/*
 * ChangeThemeActivity implements this to answer a confirmed keypad theme pick.
 */
package listeners;

public interface ThemeApplyListener {
    void onThemeApplied();
}
