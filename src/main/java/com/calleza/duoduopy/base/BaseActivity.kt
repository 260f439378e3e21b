/*
 * Sets up every screen the same way. onCreate creates the view model, inflates the data binding
 * and makes it the content, then calls initView and then initData, so both can use mViewModel and
 * mBinding.
 */
package com.calleza.duoduopy.base

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType
import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingUtil

/**
 * A screen with its view model (the first type argument) and the binding of getLayoutId().
 */
abstract class BaseActivity<VM : ViewModel, B : ViewDataBinding> : AppCompatActivity() {
    lateinit var mViewModel: VM
    lateinit var mBinding: B
    lateinit var mActivity: AppCompatActivity

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        // Reads the first type argument from the direct superclass, so a screen must extend
        // BaseActivity itself with concrete types. A subclass of such a screen has a plain Class
        // there instead, and the cast throws.
        val vmClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        // ViewModelProvider gives back the same instance for this activity across configuration
        // changes.
        mViewModel = ViewModelProvider(this).get(vmClass)
        mBinding = DataBindingUtil.inflate(layoutInflater, getLayoutId(), null, false) as B
        setContentView(mBinding.root)
        initView()
        initData()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun onNoRepeatClick(v: View)

    fun showShortToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
