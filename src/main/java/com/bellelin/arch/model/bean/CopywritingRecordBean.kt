/*
 * Holds one copywriting task record and derives a short display title from its summary, with a
 * placeholder title when the summary is empty.
 */
package com.bellelin.arch.model.bean

data class CopywritingRecordBean(
    val createTime: String,
    val id: Int,
    val mediaAddress: String,
    val textSummary: String,
    val status: Int,
    val taskId: String,
    val taskType: String,
    val textAddress: String,

    ) {

    fun getTitle(): String {
        if (textSummary.isEmpty()) {
            return "暂无标题"
        }
        val indexOf = textSummary.indexOfFirst { it == '，' || it == '。' }
        if (indexOf == -1) {
            return textSummary
        } else {
            // A break past index 20 keeps only the first 10 chars, so a break at 25 gives 10 chars
            // and a break at 5 gives 5.
            val lastIndex = if (indexOf > 20) 10 else indexOf
            return textSummary.substring(0, lastIndex)
        }
    }
}
