/*
 * Holds process-wide mutable static payment settings: the gateway and cashier endpoints, an RSA
 * public key, and a sandbox switch.
 */
package app.sdk.core.pay.config;

public class PayConfig {

    public static String gatewayUrl = "https://mobilegw.alipay.com/mgw.htm";//支付宝网关(固定)
    public static String rsaPublicKey="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";
    /**
     * Defaults to false until some caller assigns it.
     */
    public static boolean sandbox;
    public static String cashierUrl="https://mclient.alipay.com/wapcashier/api/cashierMainMergeRequest.htm";
}
