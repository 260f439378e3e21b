/*
 * A nickname plus emotion text and selection and audio flags, which default to empty or false.
 */
package com.bellelin.arch.model.bean

data class DubberBean(
    val nickname: String,
    var emotionsStr: String = "",
    var select: Boolean = false,
    var audioStart: Boolean = false
)
