/*
 * Serializable data holder for a copywriting entry, with helpers that turn the seconds count into
 * a minutes-and-seconds label and join the word fragments before splitting them into sentences on
 * the full-width period.
 */
package com.bellelin.arch.model.bean

import java.io.Serializable

data class CopywritingListBean(
    val available: Boolean,
    val cid: Int,
    val cname: String,
    val cover: String,
    val duration: Int,
    val id: Int,
    val image: String,
    val mediaType: Int,
    val title: String,
    val video: String,
    val weight: Int,
    val words: List<String>
) : Serializable {

    fun getDurationStr(): String {
        // Integer division gives whole minutes, for example 125 gives 2分5秒 and 45 gives 45秒.
        val durationMin = duration / 60
        if (durationMin > 0) {
            return "${durationMin}分${duration % 60}秒"
        } else {
            return "${duration}秒"
        }
    }


    fun getFormatTextList(): List<String> {
        val text = words.joinToString("")
        //按照句号分割
        val split = text.split("。").toMutableList()
        // A trailing period leaves an empty last piece, which is dropped, so 甲。乙。 gives two
        // sentences.
        if (split.isNotEmpty() && split[split.size - 1].isEmpty()) {
            split.removeAt(split.size - 1)
        }
        return split
    }
}
