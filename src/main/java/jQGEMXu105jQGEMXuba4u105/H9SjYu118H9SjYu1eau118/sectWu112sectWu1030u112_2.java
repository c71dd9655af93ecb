package jQGEMXu105jQGEMXuba4u105.H9SjYu118H9SjYu1eau118;

import androidx.lifecycle.LifecycleOwner;

/**
 * Something with a lifecycle: an androidx LifecycleOwner. Any LifecycleOwner can be viewed as one
 * ({@code owner::getLifecycle}).
 */
public interface sectWu112sectWu1030u112_2 extends LifecycleOwner {
}
