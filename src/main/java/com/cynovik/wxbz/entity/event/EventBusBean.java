/*
 * Message carrying an int tag, an int position and up to two untyped payloads. Each constructor
 * fills a subset, and the rest keep Java defaults, so position is 0 and payloads are null when not
 * passed. Only position can be changed after construction.
 */
package com.cynovik.wxbz.entity.event;

public class EventBusBean {
    private int    tag;
    private int    position;
    /**
     * Untyped, so readers must cast to whatever the sender stored for the given tag.
     */
    private Object object1;
    private Object object2;

    public EventBusBean(int tag) {
        this.tag = tag;
    }

    public Object getObject1() {
        return object1;
    }

    public Object getObject2() {
        return object2;
    }

    public int getPosition() {
        return position;
    }

    public int getTag() {
        return tag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public EventBusBean(int tag, int position, Object object1) {
        this.tag = tag;
        this.position = position;
        this.object1 = object1;
    }

    public EventBusBean(int tag, int position, Object object1, Object o2) {
        this.tag = tag;
        this.position = position;
        this.object1 = object1;
        this.object2 = o2;
    }

    public EventBusBean(int tag, int position) {
        this.tag = tag;
        this.position = position;
    }

    public EventBusBean(int tag, Object object1) {
        this.tag = tag;
        this.object1 = object1;
    }

    public EventBusBean(int tag, Object object1, Object o2) {
        this.tag = tag;
        this.object1 = object1;
        this.object2 = o2;
    }
}
