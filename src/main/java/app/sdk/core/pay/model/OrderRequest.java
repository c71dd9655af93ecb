/*
 * Plain mutable holder of order request fields; every field, including the params map, starts null
 * until set.
 */
package app.sdk.core.pay.model;

import java.util.Map;

public class OrderRequest {
    public String bizContent;
    public String appId;
    public String version;
    public String signature;
    public String signType;
    public Map<String,String> params;
    public String returnUrl ;
    public String merchantId;
    public String status;
    public String resultCode;
}
