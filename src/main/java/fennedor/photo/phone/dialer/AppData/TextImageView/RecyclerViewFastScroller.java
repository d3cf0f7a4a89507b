/*
 * Only nests the interface; an adapter implements it so the scroller can label any row position.
 */
package fennedor.photo.phone.dialer.AppData.TextImageView;

/**
 * The fast scroller's contract with the list it scrolls.
 */
public class RecyclerViewFastScroller {
    /**
     * Gives the label the scroller's bubble shows for a row.
     */
    public interface SectionNameProvider {
        String getSectionName(int position);
    }
}
