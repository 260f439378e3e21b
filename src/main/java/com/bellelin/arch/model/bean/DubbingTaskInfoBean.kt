/*
 * A title plus a play flag, false by default; DubbingRecordItemBinding shows the title.
 */
package com.bellelin.arch.model.bean

data class DubbingTaskInfoBean(val title: String, var play: Boolean = false)
