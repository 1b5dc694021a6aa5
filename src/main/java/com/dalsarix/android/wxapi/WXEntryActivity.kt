/*
 * Handles WeChat SDK responses. A non-null login (SendAuth) response is sent as an app-local
 * broadcast carrying its error code and, on success, the authorization code. Every other response
 * goes to the parent class's handler. The activity finishes after either path.
 */
package com.dalsarix.android.wxapi

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {

    override fun onResp(resp: BaseResp?) {
        when {
            // A null response or any non-login command falls through to the parent class.
            resp != null && resp.type == ConstantsAPI.COMMAND_SENDAUTH -> {
                val intent = Intent(ACTION_WX_LOGIN)
                // Error codes other than the three listed still send the broadcast, but without
                // any extras.
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        // The cast relies on COMMAND_SENDAUTH being a SendAuth response.
                        val code: String = (resp as SendAuth.Resp).code
                        intent.putExtra(EXTRA_WX_LOGIN_STATE, resp.errCode)
                        intent.putExtra(EXTRA_WX_LOGIN_CODE, code)
                    }
                    // Denial and cancellation send only the state extra. No code extra is added.
                    BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL -> intent.putExtra(EXTRA_WX_LOGIN_STATE, resp.errCode)
                }
                // Goes through LocalBroadcastManager, so only receivers registered in this app's
                // process get it.
                LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(intent)
            }
            else -> super.onResp(resp)
        }

        // Runs for every response, including those passed to the parent class.
        finish()
    }

    companion object {
        private const val TAG = "WXEntryActivity"

        const val ACTION_WX_LOGIN = "com.mdd.android.wx_login"
        const val EXTRA_WX_LOGIN_STATE = "wx_state"
        const val EXTRA_WX_LOGIN_CODE = "wx_code"
    }
}
