/*
 * Registers a loader init callback that, given the host Application, calls ModuleBootstrap.start
 * and then BridgeClient.init.
 */
package me.yun.lspilot.loader

import android.app.Application
import unnamed.BridgeClient
import unnamed.LoaderBootstrap
import unnamed.ModuleBootstrap

object HostInit {

    @JvmStatic
    fun register() {
        LoaderBootstrap.setInitCallback { application: Application ->
            ModuleBootstrap.start()
            BridgeClient.init(application)
        }
    }
}
