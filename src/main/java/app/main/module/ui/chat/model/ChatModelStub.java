package app.main.module.ui.chat.model;

import java.io.Serializable;

/** Marker type for the request parameters kept with a network response. */
public interface ChatModelStub extends Serializable {
}
