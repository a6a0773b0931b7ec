package com.belmenex.narrate.common.base;

/**
 * Marker of every view a presenter talks to. Activities and fragments implement a sub-interface
 * of it and are attached to their presenter by MvpBaseActivity and MvpBaseFragment.
 */
public interface BaseViewInter {
}
