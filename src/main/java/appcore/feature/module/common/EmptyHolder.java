/*
 * Posted as an event with no data, telling the stamped screen to unlock.
 */
package appcore.feature.module.common;

public class EmptyHolder {

}
