/*
 * Keeps a screen's rows in a nullable mutable list and passes view holder creation and binding
 * straight to the subclass hooks.
 */
package com.bellelin.arch.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the list shown; subclasses create and bind their rows.
 */
abstract class BaseRecyclerAdapter<T>(context: Context) : RecyclerView.Adapter<BaseRecyclerViewHolder>() {
    protected val mInflater: LayoutInflater = LayoutInflater.from(context)
    protected val mContext: Context? = context
    /**
     * Public, so assigning it directly skips notifyDataSetChanged; refreshList does both.
     */
    var list: MutableList<T>? = null

    /**
     * Gives null instead of throwing when no list is set yet or the position is out of range.
     */
    fun getItem(pos: Int): T? = list?.getOrNull(pos)

    /** Shows a copy of the given list. */
    fun refreshList(list: List<T>) {
        // Later changes to the caller's list do not reach the adapter, and notifyDataSetChanged
        // then redraws every row.
        this.list = list.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Zero rows until a list is set.
     */
    override fun getItemCount(): Int = list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder =
        onCreateCustomerViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) =
        onBindCustomerViewHolder(holder, position)

    abstract fun onCreateCustomerViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder

    abstract fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int)
}
