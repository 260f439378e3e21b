/*
 * An immutable holder of a single title; equality compares only it.
 */
package com.bellelin.arch.model.bean

data class TagBean(val title: String)
