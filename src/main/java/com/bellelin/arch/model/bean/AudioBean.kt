/*
 * A named item whose select flag can change, unselected by default.
 */
package com.bellelin.arch.model.bean

data class AudioBean(val name: String, var select: Boolean = false)
