package jQGEMXu105jQGEMXuba4u105.sectWu112sectWu1030u112;

import androidx.databinding.DataBindingComponent;

/**
 * The binding component the app's generated bindings (app.ui.databinding.layouts) take and hand
 * to ViewDataBinding.mapBindings; it adds nothing to DataBindingComponent.
 */
public interface Jw9vcu109Jw9vcud57u109_2 extends DataBindingComponent {
}
