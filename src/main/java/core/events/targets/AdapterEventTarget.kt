package core.events.targets

/** Marker for objects that listener handlers forward their events to. */
interface AdapterEventTarget
