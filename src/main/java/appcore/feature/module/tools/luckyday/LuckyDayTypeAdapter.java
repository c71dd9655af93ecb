/*
 * Renders the type header rows of the lucky-day list under view type 0, binding each node's title
 * into tvTypeName and its image resource into ivIcon. The cast in convert assumes only type-model
 * nodes arrive under this view type. Clicks pass only the row position to the owning adapter's
 * onItemClicked, which decides what the tap does.
 */
package appcore.feature.module.tools.luckyday;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.entity.CheckLuckyDayTypeModel;

import com.chad.library.adapter.base.entity.node.BaseNode;
import appcore.recycler.adapter.base.multi.provider.ItemProvider;

public class LuckyDayTypeAdapter extends ItemProvider {

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return 2131493126;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        CheckLuckyDayTypeModel model = (CheckLuckyDayTypeModel) item;
        helper.setText(R.id.tvTypeName, model.getTitle());
        helper.setImageResource(R.id.ivIcon, model.getImageRes());
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode item, int position) {
        getAdapter().onItemClicked(position);
    }


}
