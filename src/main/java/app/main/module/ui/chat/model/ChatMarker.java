package app.main.module.ui.chat.model;

/** Marker type for the listener attached to a network response. */
public interface ChatMarker {
}
