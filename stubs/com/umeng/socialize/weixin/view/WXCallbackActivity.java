/*
 * Plain stand-in for the Umeng share SDK's WXCallbackActivity (com.umeng.socialize.weixin.view),
 * written from the app's calls: the activity the WeChat app answers a login through. It reads the
 * SendAuth.Resp (served WeChat SDK) that UMShareAPI's stand-in put into the starting intent with
 * Resp.toBundle, and hands it to onResp.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
    /** The key BaseResp.toBundle writes the answer's command type under. */
    private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle answer = getIntent().getExtras();
        if (answer != null && answer.getInt(KEY_COMMAND_TYPE) == ConstantsAPI.COMMAND_SENDAUTH) {
            onResp(new SendAuth.Resp(answer));
        } else {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /** Answers other than a login carry nothing the stand-in handles. */
    @Override
    public void onResp(BaseResp resp) {
    }
}
