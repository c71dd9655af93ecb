/*
 * Eagerly created single instance; its one method hands any event object to the default EventBus.
 */
package H9SjYu118H9SjYu1eau118.TzBy6Eu100TzBy6Eua96u100.TzBy6Eu100TzBy6Eua96u100;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts events on the default EventBus.
 */
public final class jQGEMXu105jQGEMXuba4u105_2 {

    private static final jQGEMXu105jQGEMXuba4u105_2 INSTANCE = new jQGEMXu105jQGEMXuba4u105_2();

    private jQGEMXu105jQGEMXuba4u105_2() {
    }

    /**
     * Always returns the same instance, since the constructor is private and only INSTANCE calls
     * it.
     */
    public static jQGEMXu105jQGEMXuba4u105_2 jQGEMXąjQGEMXதą() {
        return INSTANCE;
    }

    /** {@code EventBus.getDefault().post(event)}. */
    public void ORxjimĔORxjimǀĔ(Object event) {
        EventBus.getDefault().post(event);
    }
}
