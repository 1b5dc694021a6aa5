package com.dalsarix.android

val appContext: MainApplication
    get() = appContextLazy.value

/**
 * Resolved on first access; using appContext before onCreate throws.
 */
private val appContextLazy = lazy { MainApplication.instance }
