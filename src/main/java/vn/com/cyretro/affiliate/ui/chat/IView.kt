package vn.com.cyretro.affiliate.ui.chat

import vn.com.cyretro.affiliate.data.model.CustomerConversation
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading

/**
 * Màn trao đổi về một khách hàng.
 */
interface IView : MvpViewLoading {
    /**
     * null khi tải lỗi.
     */
    fun onLoadConversationsDone(conversations: List<CustomerConversation>?)

    fun onSendMessageDone()
}
