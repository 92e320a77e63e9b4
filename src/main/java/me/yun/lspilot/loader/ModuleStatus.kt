package me.yun.lspilot.loader

// The legacy Xposed entry replaces this in the module's own process to return true.
fun isModuleActive(): Boolean = false
