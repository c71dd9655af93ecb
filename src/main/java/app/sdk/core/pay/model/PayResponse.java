/*
 * Adds order fields to the base response and derives results from them: a null amount reads as
 * "0", and success means status "1".
 */
package app.sdk.core.pay.model;

import app.sdk.core.pay.util.StringUtil;

/**
 * 返回对象
 */
public class PayResponse extends BaseResponse {

	public String appId;
	public String bizContent;
	public String extra="";
	public String merchantId;
	public String sign;
	public String signType;
	public String status;
	public String totalAmount;
	public String version;
	
	public String getTotalAmount() {
		return totalAmount==null?"0":totalAmount;
	}
	/**
	 * Verified and signed gives 1; unverified with APPKEY_ERROR gives 3; anything else gives 2.
	 */
	public int getPayStatus() {
		
		if(signVerified){
			return  (StringUtil.isEmpty(sign))? 2 :1;
		}
		
		if("APPKEY_ERROR".equals(resultCode)){
			return 3;
		}
		
		return 2;
	}
	public boolean isSuccess(){
		 return  "1".equals(status);
	}
}
