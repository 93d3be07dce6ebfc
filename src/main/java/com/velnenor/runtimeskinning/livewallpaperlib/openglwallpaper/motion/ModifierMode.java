/*
 * Two modes a modifier descriptor can hold; ModifierDescriptor defaults to SET.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

public enum ModifierMode { SET, ADD }
