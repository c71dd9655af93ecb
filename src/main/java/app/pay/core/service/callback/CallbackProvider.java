/*
 * Declares an empty nested Callback interface inside a provider class.
 */
package app.pay.core.service.callback;

public class CallbackProvider {
    public interface Callback {
    }

    public Callback getCallback() {
        // Always throws a NullPointerException
        throw null;
    }
}
