/*
 * Generic response envelope; isSuccess holds only for status_code 1000, so a missing code (default
 * 0) counts as failure.
 */
package com.dalsarix.android.http

/**
 * 接口返回的统一外壳：{"status_code":1000,"message":"","data":...}，status_code 为 1000 即成功
 */
class ResponseItem<T> {
    var status_code: Int = 0

    var message: String? = null

    var data: T? = null

    val isSuccess: Boolean
        get() = status_code == 1000
}
