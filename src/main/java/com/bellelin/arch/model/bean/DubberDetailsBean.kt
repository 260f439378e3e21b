/*
 * Holds a dubber's profile as one data record, with helpers that derive emotion counts and a
 * display label from its lists.
 */
package com.bellelin.arch.model.bean

data class DubberDetailsBean(
    val audios: List<AudioBean>,
    val available: Boolean,
    val avatar: String,
    val channel: Int,
    val classifications: List<Classification>,
    val demoAudio: String,
    val demoText: String,
    val emotions: List<EmotionBean>,
    val id: Int,
    val intro: String,
    val isCollect: Boolean,
    val nickname: String,
    val rate: Int,
    val tags: List<TagBean>,
    val templates: List<TemplateBean>,
    val videos: List<DubberVideoBean>,
    val weight: Int
) {
    /**
     * True only with two or more emotions, so a single emotion counts as having none.
     */
    fun hasEmotions(): Boolean {
        return this.emotions.size > 1
    }

    fun getEmotionAudioList(): List<AudioBean> {
        return this.audios
    }

    fun getEmotionsNum(): Int {
        return this.emotions.size
    }

    fun getEmotionsStr(): String {
        // The label counts audios: 3 audios give "（3种情绪）", while one or none give an empty string.
        return if (!(this.audios.size > 1)) "" else "（" + this.audios.size + "种情绪）"
    }
}
