/*
 * Renders the child rows of the lucky-day list: it claims view type 1, binds each child node's
 * type text into tvName and ignores clicks. The cast in convert relies on the owning adapter
 * routing only child-model nodes to view type 1, and a null item leaves the row unchanged.
 */
package appcore.feature.module.tools.luckyday;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.entity.CheckLuckyDayChildModel;

import com.chad.library.adapter.base.entity.node.BaseNode;
import appcore.recycler.adapter.base.multi.provider.ItemProvider;

public class LuckyDayChildAdapter extends ItemProvider {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return 2131493125;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        if (item == null) {
            return;
        }
        CheckLuckyDayChildModel model = (CheckLuckyDayChildModel) item;
        helper.setText(R.id.tvName, model.getChildType());
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode item, int position) {

    }


}
