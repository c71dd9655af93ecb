package appcore.feature.module.tools.luckyday;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.cynovik.wxbz.entity.CheckLuckyDayTypeModel;

import java.util.List;

import appcore.recycler.adapter.base.multi.provider.ItemProvider;

/**
 * Lucky-day categories (view type 0, {@link CheckLuckyDayTypeModel}) with their items
 * (view type 1) below them. Clicking a category opens or closes its items.
 */
public class LuckyDayNodeAdapter extends ItemProvider.Adapter {

    public LuckyDayNodeAdapter() {
        addNodeProvider(new LuckyDayTypeAdapter());
        addNodeProvider(new LuckyDayChildAdapter());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        return data.get(position) instanceof CheckLuckyDayTypeModel ? 0 : 1;
    }

    @Override
    public void onItemClicked(int position) {
        expandOrCollapse(position);
    }
}
