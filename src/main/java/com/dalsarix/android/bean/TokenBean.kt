package com.dalsarix.android.bean

/**
 * 登录凭证：请求头 Authorization 为 "type token"；key 仅解绑手机时返回，用于更换手机号
 */
class TokenBean {
    var type: String? = null

    var token: String? = null

    var refresh_token: String? = null

    var key: String? = null
}
