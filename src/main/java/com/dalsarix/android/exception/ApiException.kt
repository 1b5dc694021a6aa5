package com.dalsarix.android.exception

/**
 * 接口拒绝请求时抛出（status_code 不是 1000），message 为服务器给出的提示
 */
class ApiException(message: String?, val status_code: Int) : RuntimeException(message)
