package appcore.recycler.adapter.base.multi.provider;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.provider.BaseNodeProvider;

/**
 * Row provider of a node list whose adapter takes the row clicks back through
 * {@link Adapter#onItemClicked(int)}.
 */
public abstract class ItemProvider extends BaseNodeProvider {

    /**
     * The node adapter this provider was added to; null until it is added.
     */
    @Override
    public Adapter getAdapter() {
        return (Adapter) super.getAdapter();
    }

    /**
     * Node adapter that owns {@link ItemProvider}s.
     */
    public abstract static class Adapter extends BaseNodeAdapter {

        public Adapter() {
            super(null);
        }

        /**
         * A provider's row at this adapter position was clicked.
         */
        public abstract void onItemClicked(int position);
    }
}
