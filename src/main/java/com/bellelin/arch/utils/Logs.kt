/*
 * Logs at error level, under a fixed tag unless one is given.
 */
package com.bellelin.arch.utils

import android.util.Log

fun loge(msg: String, tag: String = "DuoDuo") {
    Log.e(tag, msg)
}
