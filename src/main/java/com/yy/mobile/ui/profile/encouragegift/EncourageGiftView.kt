/*
 * Inflates the encourage-gift layout into this ConstraintLayout and, only when hosted by a
 * FragmentActivity, binds it to the activity-scoped EncourageGiftViewModule. Data flows one way:
 * giftConfigInfo updates the icon and count, isGiftSent is passed to a listener, and a tap on the
 * encourage text either asks for login or calls onClickSendGift. Every constructor runs init.
 */
package com.yy.mobile.ui.profile.encouragegift

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.gift.GiftUIClientController
import com.yy.mobile.util.log.Logger

import org.jetbrains.anko.sdk19.coroutines.onClick

/**
 * Shows the active encourage gift and sends it on click.
 */
class EncourageGiftView : ConstraintLayout {
    /**
     * Stays null when the context is not a FragmentActivity, and then no observers or click
     * handling are set up.
     */
    private var viewModel: EncourageGiftViewModule? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // lays out with the view's own current bounds
        super.onLayout(changed, this.left, this.top, this.right, this.bottom)
    }

    @SuppressLint("SetTextI18n")
    private fun init(context: Context) {
        val containerView = LayoutInflater.from(context).inflate(R.layout.layout_encourage_send_gift, this)

        if (context is FragmentActivity) {
            val giftSentListener:((Boolean) -> Unit) = giftSentListener@ { shouldAnim ->

            }
            // ViewModelProviders.of(activity) scopes the view model to the activity, so every
            // EncourageGiftView in that activity shares one instance.
            viewModel = ViewModelProviders.of(context).get(EncourageGiftViewModule::class.java)
            // Null emissions are skipped, and a non-null value reaches giftSentListener as
            // shouldAnim.
            viewModel?.isGiftSent?.observe(context, Observer { it?.run(giftSentListener) })

            viewModel?.giftConfigInfo?.observe(
                    context,
                    Observer { giftInfo: GiftConfigRepository.EncourageGiftInfo? ->
                        giftInfo?.run {
                            Logger.info(TAG, "giftConfigInfo changed:$this")
                            Glide
                                    .with(context)
                                    .load(image)
                                    .apply(RequestOptions.placeholderOf(R.drawable.lr_ic_default_gift))
                                    .into(containerView.findViewById<ImageView>(R.id.ivGiftIcon))

                            // A count of 3 shows as "X3"; the SetTextI18n suppression covers this
                            // concatenation.
                            containerView.findViewById<TextView>(R.id.tvGiftCount).text = "X$count"
                        }
                    }
            )

            containerView.findViewById<TextView>(R.id.tvEncourage).onClick {
                // Users who are not logged in get the login dialog instead, so no send happens
                // before login.
                if (!LoginUtil.isLogined()) {
                    LoginUtil.showLoginDialog(context)
                } else {
                    viewModel?.onClickSendGift()
                }
            }

            GiftUIClientController.getOrCreate(context)
        }
    }

    constructor(context: Context?) : super(context) {
        // The non-null assertion throws a NullPointerException if the view is built with a null
        // context.
        init(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context!!)
    }

    companion object {
        const val TAG = "EncourageGiftViewModule"
    }
}
