/*
 * Holds one immutable request parameter: a name, a value of any type, and a flag saying whether
 * both are already percent-encoded. The two-argument constructor leaves the flag false.
 */
package app.net.param;

/**
 * 一个请求参数（键值对）
 */
public class NameValueParam {

    private final String name;
    private final Object value;
    private final boolean encoded;

    public NameValueParam(String name, Object value) {
        this(name, value, false);
    }

    /**
     * @param encoded true when name and value are already percent-encoded
     */
    public NameValueParam(String name, Object value, boolean encoded) {
        this.name = name;
        this.value = value;
        this.encoded = encoded;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public boolean isEncoded() {
        return encoded;
    }
}
