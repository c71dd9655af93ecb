/*
 * Starts each response with an empty result code and the signature unverified.
 */
package app.sdk.core.pay.model;

public class BaseResponse {
	public String resultCode="";
	public boolean signVerified=false;
}
