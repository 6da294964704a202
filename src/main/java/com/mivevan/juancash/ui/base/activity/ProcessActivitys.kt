/*
 * Activity that only adds a TaskManager presenter, created as a TaskManagerImpl after the base
 * onInit runs; reading it before then throws.
 */
package com.mivevan.juancash.ui.base.activity

import android.os.Bundle
import com.zeus.framwork.callback.TaskManager
import com.zeus.framwork.callback.TaskManagerImpl

class ProcessActivitys : RequestActivity() {

    lateinit var presenter: TaskManager

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        presenter = TaskManagerImpl()
    }

}
