package com.dalsarix.android.bean

/**
 * 推荐位（banner），source_id 为点击后打开的壁纸 id
 */
class RecommendBean {
    var banner: String? = null

    var source_id: Int = 0
}
