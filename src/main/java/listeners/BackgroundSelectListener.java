/*
 * ChangeBackgroundActivity implements this to learn which grid position was tapped.
 */
package listeners;

public interface BackgroundSelectListener {
    void onBackgroundSelected(int position);
}
