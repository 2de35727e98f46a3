/*
 * Shows the messages about one customer and lets the user post a new one. setUp builds the list
 * and buttons, gives ChatPresenter the customer id from the intent and asks it to load; the
 * presenter reports back through onLoadConversationsDone and onSendMessageDone. After a send
 * succeeds the input is cleared, the result is set to OK and the list is loaded again.
 */
package vn.com.cyretro.affiliate.ui.chat

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_chat.*
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.model.BaseItem
import vn.com.cyretro.affiliate.data.model.CustomerConversation
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity
import vn.com.cyretro.affiliate.ui.customerdetail.ConversationRVAdapter
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.ViewUtils

/**
 * Trao đổi về một khách hàng (extra BUNDLE_KEY_CUS_ID). Trả RESULT_OK khi đã gửi tin nhắn để màn
 * gọi tải lại nhật ký.
 */
class ChatActivity : BaseMvpActivity<ChatPresenter>(), IView {

    private lateinit var mAdapter: ConversationRVAdapter

    override fun getLayoutId() = R.layout.activity_chat

    override fun initPresenter() = ChatPresenter(this)

    override fun setUp() {
        try {
            // Dòng tin nhắn dùng chung adapter nhật ký của màn chi tiết khách hàng
            mAdapter = ConversationRVAdapter(this, ArrayList<BaseItem>())
            rcvChat.layoutManager = LinearLayoutManager(this)
            rcvChat.adapter = mAdapter
            ibBack.setOnClickListener { finish() }
            ibSend.setOnClickListener {
                ViewUtils.enableViewClick(it)
                val content = edtMessage.text.toString().trim()
                // Blank or whitespace-only input sends nothing.
                if (content.isNotEmpty()) presenter.sendMessage(content)
            }
            // Set before getConversations because both requests read it; a missing extra becomes
            // an empty string since the property is non-null.
            presenter.customerId = intent.getStringExtra("BUNDLE_KEY_CUS_ID") ?: ""
            presenter.getConversations()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onLoadConversationsDone(conversations: List<CustomerConversation>?) {
        try {
            // Null from a failed load and an empty list both end in the empty-data view.
            if (conversations.isNullOrEmpty()) {
                mAdapter.setItems(ArrayList<BaseItem>())
                mAdapter.showEmptyData()
            } else {
                mAdapter.setItems(conversations)
                // Scrolls to the last index, e.g. 5 items → position 4, so the end of the list is
                // in view.
                rcvChat.scrollToPosition(conversations.size - 1)
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onSendMessageDone() {
        try {
            edtMessage.setText("")
            hideKeyboard()
            setResult(Activity.RESULT_OK)
            presenter.getConversations()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
