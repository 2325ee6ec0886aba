package com.symevio.regulator.extra.toolbar

import android.content.Context
import android.view.View
import com.symevio.regulator.databinding.CustomActionBarBinding
import com.symevio.regulator.extra.Settings

class CustomActionBar(mContext:Context, binding:CustomActionBarBinding, mTitle:String) {

    private var mBinding: CustomActionBarBinding = binding

    init {
        // set default header colours
        mBinding.frameHeader.setBackgroundColor(Settings.getThemeColor(mContext))

        // if title is blank
        if(mTitle.isEmpty()){
            // hide layout name
            mBinding.txtLayoutName.visibility = View.GONE

        // else
        }else{
            // make sure layout title displayed
            mBinding.txtLayoutName.visibility = View.VISIBLE

            // set title
            mBinding.txtLayoutName.text = mTitle
        }
    }

    // function to set cancel title
    fun setCancel(title:String){
        // if cancel title not set
        if(title.isEmpty()){

            // hide cancel button
            mBinding.btnCancel.visibility = View.GONE

            // if cancel title is set
        }else{
            // make sure cancel button shows
            mBinding.btnCancel.visibility = View.VISIBLE

            // set title for cancel button
            mBinding.btnCancel.text = title
        }
    }

    // function to set cancel action
    fun setCancelAction(onClickListener: View.OnClickListener?){
        // set cancel button click listener
        mBinding.btnCancel.setOnClickListener(onClickListener)
    }

    // function to set option title
    fun setOption(title:String){
        // if option title is not set
        if(title.isEmpty()){

            // hide option button
            mBinding.btnOption.visibility = View.GONE

            // else if option title is set
        }else{

            // make sure option button is showing
            mBinding.btnOption.visibility = View.VISIBLE

            // set option button title
            mBinding.btnOption.text = title
        }
    }

    // function to set option action
    fun setOptionAction(onClickListener: View.OnClickListener?){
        // set option button click listener
        mBinding.btnOption.setOnClickListener(onClickListener)
    }
}
