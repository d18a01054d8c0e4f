package androidx.databinding;

/**
 * The component handed to the generated bindings. The app's binding adapters
 * (healthmonitor.binding.DataBindingHelper) are all static, so it needs no getters.
 */
public interface DataBindingComponent {
}
