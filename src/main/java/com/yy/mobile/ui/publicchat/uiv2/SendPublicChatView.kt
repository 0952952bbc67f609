/*
 * Shows a one-line chat tip with a send button and binds it to a SendChatContract model obtained
 * from the hosting activity. The model's curTipMessage sets the tip text. Its isTipCanBeSent
 * decides whether tapping the button sends the shown text or opens the chat component through
 * parentFragment. Binding happens only when the context is a FragmentActivity; otherwise the
 * layout is inflated but no listeners or observers are attached.
 */
package com.yy.mobile.ui.publicchat.uiv2

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.util.log.Logger

open class SendPublicChatView :ConstraintLayout{
    companion object {
        const val TAG = "SendPublicChatView"
    }
    private var viewModule:SendChatContract? = null
    var parentFragment:Fragment? = null

    constructor(context: Context): super(context) {
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    @SuppressLint("SetTextI18n")
    private fun init(ctx:Context){
        Logger.debug(TAG,"init")
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_send_public_chat, this)
       if(ctx is FragmentActivity){
           // Sends whatever text the tip view shows at click time, not a separately stored value.
           val onSendClick = OnClickListener {
               viewModule?.onSendMessage(ctx,view.findViewById<TextView>(R.id.tvChatTips).text.toString())
           }
           // Does nothing until the owner has set parentFragment.
           val onShowChatClick = OnClickListener {
               parentFragment?.let {
                   viewModule?.onShowChatComponent(it)
               }
           }
           // getModel is open but runs during construction, before any subclass fields are
           // initialised.
           viewModule = getModel(ctx)
           Logger.debug(TAG,"viewModule is null?"+(viewModule == null))
           viewModule?.run {
               curTipMessage.observe(ctx, Observer {
                   if(it != null){
                       Logger.info(TAG,"curTipMessage is Changed:$it")
                       view.findViewById<TextView>(R.id.tvChatTips).text = it
                   }
               })
               isTipCanBeSent.observe(ctx, Observer {
                   if(it != null){
                       Logger.info(TAG,"isTipCanBeSent is Changed:$it")
                       // True makes the button send the tip at full opacity; false dims the tip to
                       // half opacity and makes the tap open the chat component instead.
                       findViewById<ImageView>(R.id.ivSendChat).setOnClickListener(if(it) onSendClick else onShowChatClick)
                       view.findViewById<TextView>(R.id.tvChatTips).alpha = if(it) 1F else 0.5F
                       // The background swap is skipped below Lollipop because
                       // Context.getDrawable(int) needs API 21.
                       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                           view.findViewById<ImageView>(R.id.ivSendChat).background = ctx.getDrawable(if(it) R.drawable.ic_send_default_public_chat else R.drawable.ic_send_public_chat)
                   }
               })
           }
           // Tapping the rest of the layout also opens the chat component.
           view.setOnClickListener {
               parentFragment?.let {
                   viewModule?.onShowChatComponent(it)
               }
           }
       }
    }

    /**
     * By default the model is an activity-scoped SendPublicChatViewModule, so views in the same
     * activity share one instance.
     */
    protected open fun getModel(ctx: FragmentActivity) :SendChatContract{
        return ViewModelProviders.of(ctx).get(SendPublicChatViewModule::class.java)
    }
}
