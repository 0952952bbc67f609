/*
 * Supplies chat tip titles for a user's gender. It first waits for that user's detail info to
 * learn the gender. It then serves tips from an in-memory cache, or fetches the whole tip config
 * and splits it by gender. The two cached lists are shared object state, so a later call for a
 * gender whose list is non-empty skips the request.
 */
package com.yy.mobile.ui.publicchat.uiv2

import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent
import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.RxBusUtil
import com.yy.mobile.util.log.Logger
import com.garvato.core.CoreManager
import com.garvato.core.mobilelive.WebUrlConstants
import com.garvato.core.user.Gender
import com.garvato.core.user.UserInfoCore
import com.garvato.core.utils.ConfigHttpUtils
import io.reactivex.Single

object ChatTipsConfigRepository{
    const val TAG = "ChatTipsConfigRepository"

    fun getTipConfigList(uid:Long):Single<List<String>>{
        return getUserGender(uid).flatMap {
            getHttpTipConfigList(it)
        }
    }

    /**
     * Takes the first detail-info event for this uid; elementAtOrError fails the Single if the
     * stream ends without one.
     */
    private fun getUserGender(uid:Long):Single<Gender>{
        return RxBusUtil.makeResponsive({
            (CoreManager.getCore(UserInfoCore::class.java) as UserInfoCore).requestDetailUserInfo(uid,false)
        }, RequestDetailUserInfoEvent::class.java).filter {
            it.userInfo.userId == uid
        }.map {
            it.userInfo.gender
        }.elementAtOrError(0L)
    }

    @DontProguardClass
    data class HttpTipMessage(val sex:Int,val title:String){
        /**
         * A sex of 0 is female; any other value is male.
         */
        val gender:Gender get() = if (sex == 0) Gender.Female else Gender.Male
    }


    private var girlsTips:ArrayList<String>? = null
    private var boysTips:ArrayList<String>? = null
    private fun getHttpTipConfigList(gender: Gender):Single<List<String>>{
        Logger.info(TAG,"getHttpTipConfigList, gender is:$gender")
        if(gender == Gender.Female && girlsTips?.isNotEmpty() == true){
            return Single.just(girlsTips!!)
        }
        if(gender == Gender.Male && boysTips?.isNotEmpty() == true){
            return Single.just(boysTips!!)
        }
        return Single.create<List<HttpTipMessage>> {
            ConfigHttpUtils.requestConfig(WebUrlConstants.PUBLIC_CHAT_TIPS_URL,HttpTipConfigCallback(it,HttpTipMessage::class.java))
        }.map {
            // Each fetch replaces both lists, dropping earlier entries.
            girlsTips = ArrayList<String>()
            boysTips = ArrayList<String>()
            it.forEach {
                msg->
                    if(msg.gender == Gender.Female){
                        girlsTips?.add(msg.title)
                    }else if(msg.gender == Gender.Male){
                        boysTips?.add(msg.title)
                    }
            }
            // Any gender other than Female gets the male list.
            if(gender == Gender.Female){
                girlsTips!!
            }else
                boysTips!!
        }
    }
}
