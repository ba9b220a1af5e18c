/*
 * Receives billing results and forwards them to MainActivity: resultCode 1 calls billingSucceed
 * with the billing index, 2 calls billingFailedCallback, and any other code is only logged. The
 * result text is built only for the verbose log under tag "OnTheRun".
 */
package com.dalritia.otr;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

public class IAPListener implements GameInterface.IPayCallback {

    private IAPHandler iapHandler;
    private final String TAG="OnTheRun";
    private MainActivity context;

    public IAPListener(MainActivity context, IAPHandler iapHandler) {
        this.context = context;
        this.iapHandler = iapHandler;
    }

    public void LOGV(String message)
    {
    	Log.v(TAG, message);
    }
 
	public void LOGI(String message)
    {
    	Log.i(TAG, message);
    }
	
	@Override
	public void onResult(int resultCode, String billingIndex, Object obj) {
		LOGV("onResult,resultCode=" + resultCode + ",billingIndex=" + billingIndex);
		String result;
		switch(resultCode) {
			case 1:		//billed success
				// When obj reads "10" only the logged text differs; billingSucceed is still
				// called.
				if( "10".equals(obj.toString()) ) {
					result = "短信计费超时";
				} else {
					result = "购买道具：[" + billingIndex + "] 成功！";
				}
				context.billingSucceed(billingIndex);
				break;
			case 2:		//billing failed
				result = "购买道具：[" + billingIndex + "] 失败！";
				context.billingFailedCallback();
				break;
			default:		//cancel billing
				result = "购买道具：[" + billingIndex + "] 取消！";
				break;
		}
		LOGV(result);
	}
}
