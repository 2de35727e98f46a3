package vn.com.cyretro.affiliate.ui.guide.index

import vn.com.cyretro.affiliate.ui.base.MvpView

/**
 * View màn Mục lục
 */
interface IndexView : MvpView
