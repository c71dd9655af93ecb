// Stand-in for AndroidPicker (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.entity;

/** A county or district. */
public class CountyEntity extends AddressEntity {
}
