// Stand-in for the data binding compiler's generated androidx.databinding.DataBindingComponent
// (databinding-runtime 9.0.0 refers to it, the compiler is not run here): the app's layouts use
// no instance binding adapters, so the component has no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
