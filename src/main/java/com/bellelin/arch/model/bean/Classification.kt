/*
 * An immutable holder of one name; equality compares only that name.
 */
package com.bellelin.arch.model.bean

data class Classification(val name: String)
