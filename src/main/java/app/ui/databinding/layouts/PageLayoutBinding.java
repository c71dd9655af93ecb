/*
 * Abstract data-binding holder that exposes a page's content container, list view and empty-state
 * container as final fields.
 */
package app.ui.databinding.layouts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PageLayoutBinding extends ViewDataBinding {

	public final LinearLayout contentLayout;
	public final RecyclerView recyclerView;
	public final LinearLayout emptyLayout;

	/**
	 * The views are stored as given, with no null checks, and the first three arguments go
	 * straight to ViewDataBinding.
	 */
	public PageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentLayout, RecyclerView recyclerView, LinearLayout emptyLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.contentLayout = contentLayout;
		this.recyclerView = recyclerView;
		this.emptyLayout = emptyLayout;
	}

}
